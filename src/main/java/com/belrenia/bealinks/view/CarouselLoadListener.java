/*
 * Handles the result of one carousel image load. It records the index of each image that arrived,
 * starts the switching on the first success, then advances the shared offset and posts the next
 * load step after 100 ms. A version number captured at construction lets results that belong to an
 * older image list be dropped without touching offset or positions. A cancelled load neither
 * advances offset nor posts the next step.
 */
package com.belrenia.bealinks.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class CarouselLoadListener implements ImageLoadingListener {
    final CarouselLoadHandler loadHandler;
    final int listVersion;

    CarouselLoadListener(CarouselLoadHandler loadHandler) {
        this.loadHandler = loadHandler;
        // Captured once here and compared with the carousel's current field on every callback.
        this.listVersion = loadHandler.carousel.listVersion;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A load for a list that has since been replaced moves nothing.
        if (listVersion != loadHandler.carousel.listVersion) return;
        // A failed image is not recorded in positions but still moves the walk on, so one bad URL
        // does not halt the remaining loads.
        loadHandler.carousel.offset++;
        loadHandler.carousel.scrollHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (listVersion != loadHandler.carousel.listVersion) return;
        if (loadedImage != null) {
            // positions stores indexes into images, not URLs. For example, if entries 0 and 2 load
            // and entry 1 fails, positions becomes [0, 2].
            loadHandler.carousel.positions.add(loadHandler.carousel.offset);
        }

        // first loaded image starts the switching
        if (loadHandler.carousel.positions.size() == 1) {
            // Pending switch messages are cleared before the immediate message is sent, so two
            // switching cycles do not run at once.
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
