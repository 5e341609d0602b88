/*
 * Starts a new UploadVideoTask only when a video path is set and its duration is above zero;
 * otherwise the tap is ignored and no message is shown.
 */
package com.belrenia.bealinks.ui.circle;

import android.text.TextUtils;
import android.view.View;

/**
 * 描述: 视频提交点击监听器
 */
class SendVideoSubmitClickListener implements View.OnClickListener {
    final SendVideoActivity activity;

    SendVideoSubmitClickListener(SendVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.videoPath) && activity.videoDuration > 0) {
            activity.new UploadVideoTask().execute();
        }
    }
}
