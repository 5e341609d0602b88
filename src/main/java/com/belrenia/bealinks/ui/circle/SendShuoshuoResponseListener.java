/*
 * Finishes SendShuoshuoActivity after a successful post and returns RESULT_OK with the server's
 * string data under msg_id to the calling screen. A rejected result leaves the activity open.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.Activity;
import android.content.Intent;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 说说响应监听器
 */
class SendShuoshuoResponseListener implements StringJsonObjectRequest.Listener<String> {
    final SendShuoshuoActivity activity;

    SendShuoshuoResponseListener(SendShuoshuoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<String> result) {
        if (Result.defaultParser(activity, result, true)) {
            Intent intent = new Intent();
            intent.putExtra("msg_id", result.getData());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        // Dismissal runs on both outcomes, so the progress dialog never stays up after a reply.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
