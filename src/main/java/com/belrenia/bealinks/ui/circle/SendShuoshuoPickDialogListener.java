/*
 * Handles the photo-source dialog on SendShuoshuoActivity: item 0 opens the camera, any other item
 * opens the gallery, and the dialog is dismissed afterwards.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

/**
 * 描述: 拍照选项监听器
 */
class SendShuoshuoPickDialogListener implements DialogInterface.OnClickListener {
    final SendShuoshuoActivity activity;

    SendShuoshuoPickDialogListener(SendShuoshuoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.openCamera();
        } else {
            activity.openGallery();
        }
        dialog.dismiss();
    }
}
