/*
 * Handles the options dialog for one picked image on SendShuoshuoActivity; position is fixed at
 * creation to the image that was tapped.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrenia.bealinks.ui.tool.MultiImagePreviewActivity;

/**
 * 描述: 说说图片点击监听器
 */
class SendShuoshuoImageClickListener implements DialogInterface.OnClickListener {
    final SendShuoshuoActivity activity;
    final int position;

    SendShuoshuoImageClickListener(SendShuoshuoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 opens MultiImagePreviewActivity on the whole images list at that position, with
        // change_selected false; any other item removes the image at that position. The dialog is
        // dismissed either way.
        if (which == 0) {
            Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
            intent.putExtra("images", activity.images);
            intent.putExtra("position", position);
            intent.putExtra("change_selected", false);
            activity.startActivity(intent);
        } else {
            activity.removeImage(position);
        }
        dialog.dismiss();
    }
}
