/*
 * Background step of an event load: fetches one page through the owner's request, then posts
 * either a result runnable or an error runnable to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class LoadEventsRunnable implements Runnable {
    LoadEventsRunnable(EventLoader owner, int page, boolean isMore) {
        this.owner = owner;
        this.page = page;
        // The isMore flag is stored as refresh; it goes to fetchEvents and, through the result
        // runnable, on to onLoaded.
        this.refresh = isMore;
    }

    @Override
    public void run() {
        try {
            final List<EventBean> list = owner.fetchEvents(page, refresh);
            AppUtils.runOnMainThread(new LoadEventsResultRunnable(this, list));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new LoadEventsErrorRunnable(this));
        }
    }

    final EventLoader owner;
    final int page;
    final boolean refresh;
}
