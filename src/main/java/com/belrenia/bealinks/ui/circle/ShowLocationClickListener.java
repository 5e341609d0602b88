/*
 * Shows the user's last login location on BaiduMapActivity, passing the nickname and the
 * coordinates as strings.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 展示位置点击监听器
 */
class ShowLocationClickListener implements View.OnClickListener {
    final BasicInfoActivity activity;

    ShowLocationClickListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        double lat = 0;
        double log = 0;
        if (activity.user != null && activity.user.getLoginLog() != null) {
            lat = activity.user.getLoginLog().getLatitude();
            log = activity.user.getLoginLog().getLongitude();
        }
        // Coordinates stay 0 when the user or its login log is null; if either coordinate is
        // exactly 0, the not-public toast is shown and no map opens.
        if (lat == 0 || log == 0) {
            ToastUtils.showToast(activity.context, AppUtils.getString2(R.string.friend_message_not_public));
            return;
        }

        Intent intent = new Intent(activity.context, BaiduMapActivity.class);
        intent.putExtra("userName", activity.user.getNickName());
        intent.putExtra("latitude", String.valueOf(lat));
        intent.putExtra("longitude", String.valueOf(log));
        activity.startActivity(intent);
    }
}
