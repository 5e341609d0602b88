package com.belrenia.bealinks.ui.cardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * The friend list changed (cardcast update broadcast): every friend tab of the screen reloads, or
 * does so on its next resume.
 */
class CardcastReceiver extends BroadcastReceiver {
    final CardcastActivity activity;

    CardcastReceiver(CardcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The support library's getFragments can return null when no fragment was added, hence the
        // check.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Only FriendFragment tabs reload; whether now or on resume is up to
                // requestRefresh.
                if (fragment instanceof FriendFragment) {
                    ((FriendFragment) fragment).requestRefresh();
                }
            }
        }
    }
}
