/*
 * Handles the server's answer to the basic-info registration request. A result code of 1 saves the
 * login details locally and, if that works, makes sure an avatar file exists and passes it to the
 * activity's uploadAvatar. On that path the loading dialog stays open for the upload handler to
 * close. Every other outcome dismisses the dialog and shows the server's message, or a generic
 * registration error when the message is empty.
 */
package com.belrenia.bealinks.ui.account;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImageUtils;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.io.File;

class BasicInfoRegisterListener implements StringJsonObjectRequest.Listener<LoginRegisterResult> {

    final RegisterUserBasicInfoActivity activity;
    final String phone;
    final String password;

    BasicInfoRegisterListener(RegisterUserBasicInfoActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onResponse(ObjectResult<LoginRegisterResult> result) {

        // A null result counts as a failed registration with no server text to show.
        if (result == null) {
            ProgressDialogUtil.dismissDialog(activity.loadingDialog);
            ToastUtils.showToastResource(AppUtils.getApp(), R.string.register_error);
        } else if (result.getResultCode() == 1) {
            // phone and password are the values captured when this listener was built;
            // saveLoginInfo's return decides whether the flow goes on to the avatar step.
            boolean ok = ChatDataCleaner.saveLoginInfo(AppUtils.getApp(), phone, password, result);
            if (ok) {
                // A fixed temp name in the image directory means a file left from an earlier
                // registration is reused rather than written again.
                File avatarFile = new File(ImageUtils.getImageDir(), "avatar_normal_temp.jpg");
                // When the file is absent, the bundled default avatar drawable is rendered to a
                // bitmap and saved to that path before uploading.
                if (!avatarFile.exists()) {
                    Drawable drawable = AppUtils.getDrawable2(R.drawable.avatar_normal);
                    Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
                    ImageUtils.saveBitmap(bitmap, avatarFile);
                }
                // The loading dialog is not dismissed here; AvatarUploadHandler dismisses it when
                // the upload ends, whether it succeeds or fails.
                activity.uploadAvatar(avatarFile);
            } else {
                ProgressDialogUtil.dismissDialog(activity.loadingDialog);
                if (TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtils.showToastResource(AppUtils.getApp(), R.string.register_error);
                } else {
                    ToastUtils.showToast(AppUtils.getApp(), result.getResultMsg());
                }
            }
        } else {
            ProgressDialogUtil.dismissDialog(activity.loadingDialog);
            if (TextUtils.isEmpty(result.getResultMsg())) {
                ToastUtils.showToastResource(AppUtils.getApp(), R.string.register_error);
            } else {
                ToastUtils.showToast(AppUtils.getApp(), result.getResultMsg());
            }
        }
    }

}
