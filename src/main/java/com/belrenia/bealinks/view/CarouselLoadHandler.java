/*
 * Loads carousel images one at a time, starting at the carousel's shared offset into its images
 * array. Each step either skips an empty URL or starts an asynchronous load. That load's listener
 * advances offset and posts to scrollHandler again, so the walk ends once offset reaches the array
 * length.
 */
package com.belrenia.bealinks.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

class CarouselLoadHandler extends Handler {
    final CarouselImageView carousel;

    CarouselLoadHandler(CarouselImageView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stops the chain when no list is set or every entry has been tried. Nothing is posted
        // here, so loading resumes only if another message arrives.
        if (carousel.images == null || carousel.offset >= carousel.images.length) return;
        String imgUrl = carousel.images[carousel.offset];
        if (TextUtils.isEmpty(imgUrl)) {
            // skip empty entries and try the next one shortly
            carousel.offset++;
            carousel.scrollHandler.sendEmptyMessageDelayed(1, 100);
            return;
        }

        ImageLoader.getInstance().loadImage(imgUrl, new CarouselLoadListener(CarouselLoadHandler.this));
    }
}
