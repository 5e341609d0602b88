/*
 * Background step of a my-events load: fetches through the owner, then posts a result runnable or
 * an error runnable to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class LoadMyEventsRunnable implements Runnable {
    LoadMyEventsRunnable(EventLoader owner, boolean refresh, final int page) {
        this.owner = owner;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The page is zeroed here, and again in fetchMyEvents, whenever refresh is true; e.g.
            // refresh true with page 2 still requests page 0.
            final List<MyEventBean> list = owner.fetchMyEvents(refresh ? 0 : page, refresh);
            AppUtils.runOnMainThread(new LoadMyEventsResultRunnable(this, list));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new LoadMyEventsErrorRunnable(this));
        }
    }

    final EventLoader owner;
    final boolean refresh;
    final int page;
}
