/*
 * Cancels in-flight requests tagged "login" when the dialog this listener is attached to is
 * cancelled, so an abandoned login stops.
 */
package com.belrenia.bealinks.ui.account;

import android.content.DialogInterface;

/**
 * 用户取消登录时的操作
 */
 class LoginCancelListener implements DialogInterface.OnCancelListener {

	final LoginActivity activity;
     LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
     }
     @Override
     public void onCancel(DialogInterface dialog) {
         activity.cancelRequests("login");
     }
 }
