/*
 * Keeps the message fragment's pull-to-refresh from acting while a row's swipe menu is open.
 * Refresh is disabled at once when a menu opens, and re-enabled for top pulls 100 ms after the
 * menu closes.
 */
package com.belrenia.bealinks.ui.message;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class RefreshSwipeListener implements SwipeMenuListView.OnMenuStateChangeListener {
    final MessageFragment fragment;

    RefreshSwipeListener(MessageFragment fragment) {
        this.fragment = fragment;


    }

    @Override
    public void onMenuOpen(int position) {

        fragment.refreshLayout.setEnabled(false);
        fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
    }

    @Override
    public void onMenuClose(int position) {
        // The wait runs on the small thread pool so the UI thread is not blocked during the delay.
        ThreadPoolHolder.getSmallPool().execute(new RefreshDelayTask(this));
    }
}
