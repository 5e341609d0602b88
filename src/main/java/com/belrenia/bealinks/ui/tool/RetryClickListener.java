/*
 * Forwards a click to MultiImagePreviewActivity.onImageClick, reaching the activity through the
 * pager adapter it was built with.
 */
package com.belrenia.bealinks.ui.tool;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MultiImagePreviewActivity.ImagePagerAdapter itemHolder;

    RetryClickListener(MultiImagePreviewActivity.ImagePagerAdapter itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        itemHolder.activity.onImageClick();
    }
}
