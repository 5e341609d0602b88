/*
 * Signs the user out when the logout dialog is confirmed. It calls performLogout on the settings
 * screen, stops beacon advertising, clears saved login data and chat data, then closes the screen.
 * The button index is ignored.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.util.BeaconAdvertiser;

/**
 * 退出登录时的Alert点击事件
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.performLogout();
        BeaconAdvertiser.getInstance().stopAdvertising();
        LoginPrefs.getInstance(activity.context).clear();
        ChatDataCleaner.clearChatData(activity.context);
        // 退出
        activity.finish();
    }
}
