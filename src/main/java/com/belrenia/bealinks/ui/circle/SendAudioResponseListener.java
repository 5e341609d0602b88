/*
 * Handles the server reply to the audio send. When the default parser accepts the result, the
 * returned data goes back to the caller as msg_id with RESULT_OK, and the screen closes.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.Activity;
import android.content.Intent;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

// 发送信息结束。
class SendAudioResponseListener implements StringJsonObjectRequest.Listener<String> {
	
	final SendAudioActivity activity;
	
	SendAudioResponseListener(SendAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(ObjectResult<String> result) {
		
		if (Result.defaultParser(activity, result, true)) {
			
			Intent intent2 = new Intent();
			intent2.putExtra("msg_id", result.getData());
			activity.setResult(Activity.RESULT_OK, intent2);
			activity.finish();
		}

		// The dialog is dismissed in both outcomes. On success this happens after finish(), which
		// does not end this method early.
		ProgressDialogUtil.dismissDialog(activity.progressDialog);
	}
}
