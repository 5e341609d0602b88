package com.belrenia.bealinks.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Records which image offsets loaded, and after every result moves on to the next offset.
 */
class CarouselLoadListener implements ImageLoadingListener {
    final CarouselLoadHandler loadHandler;

    CarouselLoadListener(CarouselLoadHandler loadHandler) {
        this.loadHandler = loadHandler;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed entry is skipped without being added to positions.
        loadHandler.carousel.offset++;
        loadHandler.carousel.scrollHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // positions keeps only offsets whose bitmap arrived, in load order.
            loadHandler.carousel.positions.add(loadHandler.carousel.offset);
        }

        // first loaded image starts the switching
        if (loadHandler.carousel.positions.size() == 1) {
            loadHandler.carousel.switchHandler.removeCallbacksAndMessages(null);
            loadHandler.carousel.switchHandler.sendEmptyMessage(1);
        }

        loadHandler.carousel.offset++;
        loadHandler.carousel.scrollHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
