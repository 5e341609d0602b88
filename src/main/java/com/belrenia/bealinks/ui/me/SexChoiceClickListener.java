/*
 * Writes the choice from the sex dialog into the user being edited and into its label. Item 0
 * stores 1 with the sex_man text, any other index stores 0 with the sex_woman text, and the dialog
 * is then closed.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

import com.belrenia.bealinks.R;

class SexChoiceClickListener implements DialogInterface.OnClickListener {

    final BasicInfoEditActivity activity;

    SexChoiceClickListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // 男
            activity.editedUser.setSex(1);
            activity.sexText.setText(R.string.sex_man);
        } else {
            // 女
            activity.editedUser.setSex(0);
            activity.sexText.setText(R.string.sex_woman);
        }
        dialog.dismiss();
    }
}
