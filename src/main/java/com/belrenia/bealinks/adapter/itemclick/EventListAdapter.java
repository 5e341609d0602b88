/*
 * Shows EventBean results in EventViewHolder rows; a tap opens OrdinaryEventInfoActivity for the
 * tapped event.
 */
package com.belrenia.bealinks.adapter.itemclick;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.search.EventViewHolder;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class EventListAdapter extends BaseListAdapter<EventBean> {
    public EventListAdapter(AbsListView listView, List<EventBean> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<EventBean> createViewHolder(int position, ViewGroup parent) {
        return new EventViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The Intent is built on the application context, and the event is passed only as its id
        // under the "eventId" extra, read from items at the tapped position.
        Intent intent = new Intent(AppUtils.getApp(), OrdinaryEventInfoActivity.class);
        intent.putExtra("eventId", items.get(position).id);
        AppUtils.startActivity2(intent);
    }
}
