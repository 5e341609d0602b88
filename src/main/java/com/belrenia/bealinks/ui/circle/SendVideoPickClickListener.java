/*
 * Opens LocalVideoActivity with action 1 to pick a video. The current selectId is passed only when
 * it is non-zero, and the result comes back to SendVideoActivity under request code 1.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.ui.me.LocalVideoActivity;

/**
 * 描述: 视频选择点击监听器
 */
class SendVideoPickClickListener implements View.OnClickListener{
    final SendVideoActivity activity;

    SendVideoPickClickListener(SendVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LocalVideoActivity.class);
        intent.putExtra("action", 1);
        if (activity.selectId != 0 ){
            intent.putExtra("select_id", activity.selectId);
        }
        activity.startActivityForResult(intent, 1 );
    }
}
