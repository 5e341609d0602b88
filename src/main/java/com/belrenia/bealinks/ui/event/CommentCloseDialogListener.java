/*
 * Closes the comment activity whichever dialog button is pressed, because the button index is
 * ignored.
 */
package com.belrenia.bealinks.ui.event;

import android.content.DialogInterface;

class CommentCloseDialogListener implements DialogInterface.OnClickListener {
    final EventCommentActivity activity;

    CommentCloseDialogListener(EventCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
