/*
 * Handles the server reply to a password change. A null reply, or a result code other than 1, is a
 * failure; it is shown with the server's message when there is one and with a fixed string
 * otherwise. Code 1 is a success: saved login data and chat data are cleared, beacon advertising
 * stops and the screen closes, so the user is signed out locally. The progress dialog is dismissed
 * on every path.
 */
package com.belrenia.bealinks.ui.me;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.RequestResult;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.BeaconAdvertiser;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class ChangePwdResponseListener implements StringJsonObjectRequest.Listener<RequestResult> {

    final ChangePwdActivity activity;

    ChangePwdResponseListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<RequestResult> resultObject) {
        if (resultObject == null) {
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            // 修改密码失败
            ToastUtils.showToastResource(AppUtils.getApp(), R.string.change_pwd_failed);
        } else if (resultObject.getResultCode() == 1) {
            // 修改密码成功
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            // 显示Toast提示
            ToastUtils.showToastResource(AppUtils.getApp(), R.string.change_pwd_success);
            // 清除登录信息
            LoginPrefs.getInstance(activity.context).clear();
            ChatDataCleaner.clearChatData(activity.context);
            BeaconAdvertiser.getInstance().stopAdvertising();
            // 退出
            activity.finish();
        } else {
            // 修改密码失败
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
            // A null or empty message falls back to the generic failure string, so the toast is
            // never blank.
            if (TextUtils.isEmpty(resultObject.getResultMsg())) {
                ToastUtils.showToastResource(AppUtils.getApp(), R.string.change_pwd_failed);
            } else {
                ToastUtils.showToast(AppUtils.getApp(), resultObject.getResultMsg());
            }
        }
    }
}
