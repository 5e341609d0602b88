/*
 * Handles a failed login request by dismissing the progress dialog passed in at construction and
 * showing the network-error toast through the activity's context.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class LoginErrorListener implements Response.ErrorListener {
    /**
     * 登录发生错误
     */
	
    final LoginActivity activity;
    /**
     * The dialog is held here rather than read from the activity, so each request dismisses
     * exactly the dialog it opened.
     */
    final ProgressDialog dialog;
    LoginErrorListener(LoginActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
    	ProgressDialogUtil.dismissDialog(dialog);
		ToastUtils.showNetError(activity.context);
    }
}
