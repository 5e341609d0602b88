package com.belrenia.bealinks.ui.cardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The friend list changed: the blacklist reloads now when the screen is in front, otherwise on its
 * next resume.
 */
class FriendReceiver extends BroadcastReceiver {
    final BlacklistActivity activity;

    FriendReceiver(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.resumed) {
            activity.loadBlacklist();
        } else {
            // Makes the next resume reload, so a change made while the screen was behind is not
            // lost.
            activity.firstResume = true;
        }
    }
}
