/*
 * Reads the current user's recent conversations and posts them to PopulateFriendsTask on the main
 * handler, which fills the forward-target lists.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class LoadNearlyFriendsTask implements Runnable {
    final MessageTranferActivity activity;

    LoadNearlyFriendsTask(MessageTranferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userId = AppUtils.getApp().currentUser.getUserId();
        long start = System.currentTimeMillis();
        List<Friend> friends = FriendDao.getInstance().getNearlyFriendMsg(userId);
        // show the result no earlier than 200 ms after the query started
        long delay = 200 - (System.currentTimeMillis() - start);
        // A negative remainder is clamped to 0, so a 250 ms query gives -50 and the result is
        // posted immediately.
        if (delay < 0) {
            delay = 0;
        }
        AppUtils.getMainHandler().postDelayed(new PopulateFriendsTask(this, friends), delay);
    }
}
