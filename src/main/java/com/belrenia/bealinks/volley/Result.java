package com.belrenia.bealinks.volley;

import android.content.Context;
import android.text.TextUtils;

import com.belrenia.bealinks.util.ToastUtils;

/**
 * The envelope of the legacy API: {"resultCode": 1, "resultMsg": "...", "data": ...}; code 1 is
 * success.
 */
public class Result {

	private int resultCode;
	private String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * True for a success reply. Otherwise, when showToast is set, shows the server's message, or the
	 * data error message for a reply that could not be read.
	 */
	public static boolean defaultParser(Context context, Result result, boolean showToast) {
		// A null result is a reply that could not be read.
		if (result != null && result.getResultCode() == 1) {
			return true;
		}
		if (showToast) {
			// An empty message counts as none, so the generic data error is shown instead.
			if (result == null || TextUtils.isEmpty(result.getResultMsg())) {
				ToastUtils.showDataError(context);
			} else {
				ToastUtils.showToast(context, result.getResultMsg());
			}
		}
		// Failure is returned whether or not a toast was shown.
		return false;
	}
}
