/*
 * Finishes SendVideoActivity after a successful send and returns RESULT_OK with the server's
 * string data under msg_id to the caller. A rejected result leaves the activity open.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.Activity;
import android.content.Intent;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 视频发送响应监听器
 */
class SendVideoResponseListener implements StringJsonObjectRequest.Listener<String> {
    final SendVideoActivity activity;

    SendVideoResponseListener(SendVideoActivity activity) {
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

        // Reached on both outcomes, so the progress dialog is always dismissed.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
