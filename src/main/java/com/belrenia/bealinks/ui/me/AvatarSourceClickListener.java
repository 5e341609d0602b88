/*
 * Routes the choice in the avatar source dialog to the edit screen. Item 0 starts the camera path,
 * any other index opens the album picker, and the dialog is dismissed either way.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

/**
 * 头像来源选择对话框 点击事件处理
 */
class AvatarSourceClickListener implements DialogInterface.OnClickListener {

    final BasicInfoEditActivity activity;

    AvatarSourceClickListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // 拍照
            activity.takePhoto();
        } else {
            // 相册
            activity.pickFromAlbum();
        }
        dialog.dismiss();
    }
}
