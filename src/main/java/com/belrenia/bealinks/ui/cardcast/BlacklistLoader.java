/*
 * Background task that reads the blacklisted friends of the activity's user and hands them to
 * BlacklistListUpdater on the main thread.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class BlacklistLoader implements Runnable {
    final BlacklistActivity activity;

    BlacklistLoader(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        List<Friend> friends = FriendDao.getInstance().getAllBlacklists(activity.userId);
        // Pads the load to at least 200 ms. A 50 ms query sleeps 150 ms; a 300 ms query gives
        // -100, which is clamped to a sleep of 0.
        long delay = 200 - (System.currentTimeMillis() - now);
        SystemClock.sleep(delay >= 0 ? delay : 0);
        AppUtils.runOnMainThread(new BlacklistListUpdater(this, friends));
    }
}
