/*
 * Loads every friend of the current user and hands the result to PopulateContactsTask through the
 * activity's handler.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;

import java.util.ArrayList;
import java.util.List;

class LoadAllFriendsTask implements Runnable{
    final MsgTransferContactsActivity activity;


    LoadAllFriendsTask(MsgTransferContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final long start = System.currentTimeMillis();
        final List friends = FriendDao.getInstance().getAllFriends(activity.currentUserId);
        List list;
        // When jumpType is 1, the first entry with user id 8888 is removed. The copy is scanned so
        // that index i can be removed from friends itself, and the break stops the loop after one
        // removal.
        if (friends != null && activity.jumpType == 1) {
            list = new ArrayList(friends);
            for (int i = 0; i < list.size(); i++) {
                if ("8888".equals(((Friend) list.get(i)).getUserId())) {
                    friends.remove(i);
                    break;
                }
            }
        }
        // show the result no earlier than 200 ms after the query started
        long delay = 200 - (System.currentTimeMillis() - start);
        // A query that took longer than 200 ms is posted at once. For example, a 150 ms query
        // waits 50 ms more before being shown.
        if (delay < 0) {
            delay = 0;
        }
        activity.handler.postDelayed(new PopulateContactsTask(this, friends), delay);
    }
}
