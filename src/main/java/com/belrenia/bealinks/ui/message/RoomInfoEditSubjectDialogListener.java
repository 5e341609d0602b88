/*
 * Reads the dialog's text, trims it, and passes it as the first argument of updateRoom, with the
 * last two null, when it is non-empty and changed.
 */
package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class RoomInfoEditSubjectDialogListener implements DialogInterface.OnClickListener {
    final RoomInfoActivity activity;
    final EditText editText;
    final String oldText;

    RoomInfoEditSubjectDialogListener(RoomInfoActivity activity, EditText editText, String str) {
        this.activity = activity;
        this.editText = editText;
        this.oldText = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String trim = this.editText.getText().toString().trim();
        // Example: input " Plans" with old text "Plans" is equal once trimmed and causes no call.
        if (!TextUtils.isEmpty(trim) && !trim.equals(this.oldText)) {
            this.activity.updateRoom(trim, null, null);
        }
    }
}
