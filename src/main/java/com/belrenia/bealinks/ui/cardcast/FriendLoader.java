/*
 * Reads all friends of the fragment's user from the database off the main thread and hands them to
 * a FriendListUpdater through the fragment's handler.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;

import java.util.List;

class FriendLoader implements Runnable {
    final FriendFragment fragment;

    FriendLoader(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        List<Friend> list = FriendDao.getInstance().getAllFriends(fragment.userId);
        // keep the loading indicator visible for at least 200 ms
        long delay = 200 - (System.currentTimeMillis() - startTime);
        if (delay < 0) {
            delay = 0;
        }

        // Posting through the handler runs the list update on the handler's thread rather than on
        // this worker.
        fragment.handler.postDelayed(new FriendListUpdater(this, list), delay);
    }


}
