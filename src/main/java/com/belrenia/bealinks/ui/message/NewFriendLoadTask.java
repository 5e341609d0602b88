/*
 * Loads the login user's new-friend messages from NewFriendDao and posts a NewFriendDisplayTask to
 * the activity's handler, which fills the list.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.NewFriendDao;

import java.util.List;

class NewFriendLoadTask implements Runnable {
    final NewFriendActivity activity;

    NewFriendLoadTask(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        List<NewFriendMessage> allNewFriendMsg = NewFriendDao.getInstance().getAllNewFriendMsg(this.activity.loginUserId);
        // Post the result no sooner than 200 ms after loading started
        long delay = 200 - (System.currentTimeMillis() - currentTimeMillis);
        // A load that takes longer than 200 ms is posted at once. Example: 50 ms gives a delay of
        // 150, while 300 ms gives −100, clamped to 0.
        if (delay < 0) {
            delay = 0;
        }
        // The display step goes through the activity's handler and is not run from this task
        // directly.
        this.activity.handler.postDelayed(new NewFriendDisplayTask(this, allNewFriendMsg), delay);
    }
}
