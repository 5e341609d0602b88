/*
 * Records a removed favorite: sets is_favorite to 0, saves the event cache, closes the progress
 * dialog, then calls onFavoriteChanged. favorite_id is left as it was.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class UnmarkFavoriteRunnable implements Runnable {

    UnmarkFavoriteRunnable(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.event.is_favorite = 0;
        presenter.saveEventCache();
        ProgressDialogUtil.dismissDialog(presenter.progressDialog);
        presenter.callback.onFavoriteChanged(presenter.event);
    }

    final EventInfoPresenter presenter;
}
