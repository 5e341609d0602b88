/*
 * Finishes registration after the avatar upload. The response is parsed as a JSON Result, and a
 * success toast appears only when the HTTP status is 200 and the result code is 1. Whatever the
 * outcome, the loading dialog is dismissed, DataDownloadActivity is started, and the basic-info
 * activity finishes with RESULT_OK.
 */
package com.belrenia.bealinks.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.Result;

import java.io.File;

import org.apache.http.Header;

class AvatarUploadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final RegisterUserBasicInfoActivity activity;
    final File avatarFile;

    AvatarUploadHandler(RegisterUserBasicInfoActivity activity, File avatarFile) {
        this.activity = activity;
        this.avatarFile = avatarFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // ok stays false unless both the status check and the parsed result code pass; a parse
        // error is only printed, which leaves result null.
        boolean ok = false;
        if (statusCode == 200) {
            Result result = null;
            String str = null;
            try {
                str = new String(responseBody);
                result = JSON.parseObject(str, Result.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null && result.getResultCode() == 1) {
                ok = true;
            }
        }
        ProgressDialogUtil.dismissDialog(activity.loadingDialog);
        if (ok) {
            ToastUtils.showToastResource(AppUtils.getApp(), R.string.register_success);
        }
        // This is reached on both outcomes, so a failed upload still leads on to the data download
        // screen.
        Intent intent = new Intent(activity, DataDownloadActivity.class);
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures are routed through onSuccess with status 0, which fails the 200 check. The
        // toast is skipped, but the same dismiss-and-navigate steps run.
        onSuccess(0, headers, responseBody);
    }
}
