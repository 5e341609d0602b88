/*
 * Closes the basic-info edit screen when any button of its dialog is pressed. It ignores which
 * button was chosen and saves nothing.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

/**
 * 对话框按钮点击后关闭编辑页面
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final BasicInfoEditActivity activity;

    ExitDialogClickListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
