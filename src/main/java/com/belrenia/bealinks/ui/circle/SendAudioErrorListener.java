/*
 * When the send request fails, it closes the activity's progress dialog and shows the network
 * error toast. The screen stays open.
 */
package com.belrenia.bealinks.ui.circle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

// 发送信息结束(出错)。
class SendAudioErrorListener implements Response.ErrorListener {
	
	final SendAudioActivity activity;
	
	SendAudioErrorListener(SendAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		ProgressDialogUtil.dismissDialog(activity.progressDialog);
		ToastUtils.showNetError(activity);
	}
}
