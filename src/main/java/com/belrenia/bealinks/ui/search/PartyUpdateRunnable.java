/*
 * Merges one batch of events into the activity's partyList and redraws it. It always ends by
 * notifying the adapter and stopping the refresh spinner, even for a null or empty batch.
 */
package com.belrenia.bealinks.ui.search;

import android.view.View;

import com.belrenia.bealinks.bean.event.EventBean;

import java.util.List;

class PartyUpdateRunnable implements Runnable {
    final SearchMorePartyActivity activity;
    final boolean reset;
    final List list;

    PartyUpdateRunnable(SearchMorePartyActivity activity, boolean reset, List list) {
        this.activity = activity;
        this.reset = reset;
        this.list = list;
    }

    @Override
    public void run() {
        // A reset empties the list first, so a top refresh replaces rows rather than appending.
        if (reset) {
            activity.partyList.clear();
        }
        if (list != null && list.size() > 0) {
            activity.partyList.addAll(list);
        }
        if (activity.partyList == null || activity.partyList.size() == 0) {
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            // Every event, old or new, is stamped with the current searchContent.
            for (EventBean eventBean : activity.partyList) {
                eventBean.searchContent = activity.searchContent;
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
