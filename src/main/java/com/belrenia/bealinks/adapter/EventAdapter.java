/*
 * Lists events with a row layout chosen by eventType and opens an event's info screen on tap,
 * picking the screen from the event's classify_id and passing its id as the eventId extra.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.EventNearbyViewHolder;
import com.belrenia.bealinks.holder.EventViewHolder;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class EventAdapter extends BaseListAdapter<EventBean> {

    /**
     * 0 selects EventViewHolder and 1 EventNearbyViewHolder; any other value makes
     * createViewHolder return null.
     */
    private int eventType;

    public EventAdapter(AbsListView listView, List<EventBean> data, int eventType) {
        super(listView, data);
        this.eventType = eventType;
    }

    @Override
    protected BaseViewHolder<EventBean> createViewHolder(int position, ViewGroup parent) {
        BaseViewHolder<EventBean> baseViewHolder = null;
        switch (eventType) {
            case 0:
                baseViewHolder = new EventViewHolder(parent);
                break;
            case 1:
                baseViewHolder = new EventNearbyViewHolder(parent);
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.debug("onInnerItemClick---------->EventAdapter");
        Intent intent = null;
        // classify_id 7 opens the group-find info screen; every other value opens the ordinary
        // event screen.
        if (items.get(position).classify_id == 7) {
            intent = new Intent(AppUtils.getApp(), GroupFindEventInfoActivity.class);
        } else {
            intent = new Intent(AppUtils.getApp(), OrdinaryEventInfoActivity.class);
        }
        // Both screens receive the event's id under the same eventId key.
        intent.putExtra("eventId", items.get(position).id);
        AppUtils.startActivity2(intent);
    }
}
