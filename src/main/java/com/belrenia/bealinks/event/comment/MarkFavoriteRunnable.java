/*
 * Records a favorite on the presenter's event: sets is_favorite to 1 and stores favoriteId, saves
 * the cache, then closes the dialog and calls onFavoriteChanged.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class MarkFavoriteRunnable implements Runnable {

    MarkFavoriteRunnable(EventInfoPresenter presenter, String favoriteId) {
        this.presenter = presenter;
        this.favoriteId = favoriteId;
    }

    @Override
    public void run() {
        presenter.event.is_favorite = 1;
        presenter.event.favorite_id = favoriteId;
        // The cache is saved before the callback runs, so the callback sees state that is already
        // stored.
        presenter.saveEventCache();
        ProgressDialogUtil.dismissDialog(presenter.progressDialog);
        presenter.callback.onFavoriteChanged(presenter.event);
    }

    final EventInfoPresenter presenter;
    final String favoriteId;
}
