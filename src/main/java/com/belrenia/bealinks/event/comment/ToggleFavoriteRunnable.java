/*
 * Switches the favorite state based on is_favorite. A value of 0 shows a toast and calls
 * favoriteEvent, and any other value shows a toast and calls unfavoriteEvent.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ToggleFavoriteRunnable implements Runnable {
    ToggleFavoriteRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.event.is_favorite == 0) {
            AppUtils.showToast("正在收藏");
            presenter.favoriteEvent();
        } else {
            AppUtils.showToast("取消收藏");
            presenter.unfavoriteEvent();
        }
    }

    final EventInfoPresenter presenter;
}
