/*
 * Runnable posted to the main thread that re-renders a LoadingPager from its current state.
 */
package com.belrenia.bealinks.ui.loading;

class ViewUpdateTask implements Runnable {

    final LoadingPager pager;

    ViewUpdateTask(LoadingPager p) {
        pager = p;
    }

    @Override
    public void run() {
        pager.updateViews();
    }
}
