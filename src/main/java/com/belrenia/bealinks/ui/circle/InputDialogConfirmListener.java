/*
 * Confirms the add-friend input dialog: the trimmed text, which may be empty, becomes the request
 * message. The progress dialog is shown first, so it is already up when the request starts.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 描述: 添加好友输入对话框确认监听器
 */
class InputDialogConfirmListener implements DialogInterface.OnClickListener {
    final BasicInfoActivity activity;
    final EditText input;

    InputDialogConfirmListener(BasicInfoActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String msg = input.getText().toString().trim();
        activity.showProgressDialog();
        activity.requestAddFriend(msg);
    }
}
