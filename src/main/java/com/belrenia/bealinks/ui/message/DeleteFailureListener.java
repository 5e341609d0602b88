/*
 * Handles a failed delete request from MessageFragment.deleteRoom by closing the progress dialog
 * opened for it and showing the network error toast; the list and the database are left unchanged.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class DeleteFailureListener implements Response.ErrorListener {
	final MessageFragment fragment;
	final ProgressDialog dialog;

	DeleteFailureListener(MessageFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialogUtil.dismissDialog(dialog);
		ToastUtils.showNetError(fragment.getActivity());
	}
}
