/*
 * Disables the message fragment's pull-to-refresh, and sets its direction to none, as soon as a
 * row swipe starts, so the swipe is not taken as a refresh. Swipe end does nothing, so nothing
 * here turns refresh back on.
 */
package com.belrenia.bealinks.ui.message;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class SwipeDisableListener implements SwipeMenuListView.OnSwipeListener {
    final MessageFragment fragment;

    SwipeDisableListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeStart(int position) {
        fragment.refreshLayout.setEnabled(false);
        fragment.refreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
    }

    @Override
    public void onSwipeEnd(int position) {

    }
}
