/*
 * Passes ViewPager page selections on to MultiImagePreviewActivity.onPageSelected.
 */
package com.belrenia.bealinks.ui.tool;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiImagePreviewActivity activity;

    PageChangeListener(MultiImagePreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty: changes in scroll state have no effect.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    /**
     * Empty: scroll progress between pages is ignored, and only the settled selection is
     * forwarded.
     */
    @Override
    public void onPageScrolled(int positon, float positionOffset,
            int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(final int position) {
        activity.onPageSelected(position);
    }
}
