/*
 * Click listener whose only effect is to dismiss presenter.shareDialog; it shares nothing.
 */
package com.belrenia.bealinks.event.comment;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {
    ShareButtonListener(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.shareDialog.dismiss();
    }

    final EventInfoPresenter presenter;
}
