/*
 * Loads the login user's party messages from PartMessageDao, logs them and posts a
 * PartMessageDisplayTask to the activity's handler to show them.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.db.dao.PartMessageDao;
import com.belrenia.bealinks.util.AppLogger;

import java.util.List;

class PartMessageLoadTask implements Runnable {
    final PartMessageActivity activity;

    PartMessageLoadTask(PartMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        List allPartyMessage = PartMessageDao.getInstance().getAllPartyMessage(this.activity.loginUserId);
        AppLogger.debug("loadData--->" + allPartyMessage);
        // Post the result no sooner than 200 ms after loading started
        long delay = 200 - (System.currentTimeMillis() - currentTimeMillis);
        // A slow load is posted at once. Example: a 120 ms load waits 80 ms more, and a 250 ms
        // load gives −50, clamped to 0.
        if (delay < 0) {
            delay = 0;
        }
        // The result reaches the list only through the activity's handler.
        this.activity.handler.postDelayed(new PartMessageDisplayTask(this, allPartyMessage), delay);
    }
}
