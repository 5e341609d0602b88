/*
 * Connects Universal Image Loader callbacks to the progress bar of SingleImagePreviewActivity. The
 * activity passes this listener only for network images that are in neither cache.
 */
package com.belrenia.bealinks.ui.tool;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows the progress bar while a download runs and hides it on failure, on completion and in onLoadingCancelled.
 */
class ImageLoadListener implements ImageLoadingListener {
    /**
     * Activity whose package-visible progressBar is toggled; loadImage assigns that bar before
     * loading begins.
     */
    final SingleImagePreviewActivity activity;

    ImageLoadListener(SingleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Because the listener is attached only for downloads, cached and local images never show
        // the bar.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
