/*
 * Handles the HTTP reply to an avatar upload started from the basic-info edit screen. A reply
 * counts as a success only when the status is 200 and the body parses as a Result whose code is 1.
 * Any reply that reaches onSuccess hides the progress dialog, shows a success or failure toast,
 * drops the cached image for the avatar path and closes the screen with RESULT_OK. A transport
 * failure only hides the dialog and shows the failure toast, leaving the screen open.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.Result;

import org.apache.http.Header;

/**
 * 头像上传结果监听器
 */
class AvatarUploadResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final BasicInfoEditActivity activity;
    final String avatarPath;

    AvatarUploadResponseHandler(BasicInfoEditActivity activity, String avatarPath) {
        this.activity = activity;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        boolean result = false;
        if (statusCode == 200) {
            Result resultObject = null;
            try {
                // A body that fails to parse is logged and leaves resultObject null, which is then
                // treated as a failure.
                resultObject = JSON.parseObject(new String(response),
                        Result.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultObject != null && resultObject.getResultCode() == 1) {
                result = true;
            }
        }
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        if (result) {
            ToastUtils.showToastResource(
                    activity, R.string.upload_avatar_success);
        } else {
            ToastUtils.showToastResource(
                    activity, R.string.upload_avatar_failed);
        }

        ImageLoadHelper.getInstance().deleteCache(avatarPath);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorResponse, Throwable e) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showToastResource(
                activity, R.string.upload_avatar_failed);
    }
}
