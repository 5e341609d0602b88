/*
 * Tap handler for pages of the image viewer: any tap on a photo finishes the owning activity
 * directly, without going through its result-setting path.
 */
package com.belrenia.bealinks.ui.image;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailsActivity.ImagePagerAdapter adapter;

    PhotoTapListener(ImageDetailsActivity.ImagePagerAdapter a) {
        adapter = a;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.finish();
    }
}
