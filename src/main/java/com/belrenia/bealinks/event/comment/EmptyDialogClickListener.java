/*
 * A dialog click listener whose onClick is empty; the stored presenter is not read by any code
 * shown here.
 */
package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    EmptyDialogClickListener(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final EventInfoPresenter presenter;
}
