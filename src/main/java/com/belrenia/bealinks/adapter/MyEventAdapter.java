/*
 * Lists the user's own events with MyEventHolder rows and opens an event's info screen on tap. The
 * screen is chosen by the item's category and receives object_id as the eventId extra; items in
 * state 1 do not react to taps.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.MyEventHolder;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class MyEventAdapter extends BaseListAdapter<MyEventBean> {

    /**
     * Values 0, 1 and 2 all build a MyEventHolder with the type passed through; any other value
     * returns a null holder.
     */
    private int eventType;

    public MyEventAdapter(AbsListView listView, List<MyEventBean> data, int eventType) {
        super(listView, data);
        this.eventType = eventType;
    }

    @Override
    protected BaseViewHolder<MyEventBean> createViewHolder(int position, ViewGroup parent) {
        AppLogger.debug("附近的活动----->" + position);
        BaseViewHolder<MyEventBean> baseViewHolder = null;
        switch (eventType) {
            case 0:
                baseViewHolder = new MyEventHolder(parent, eventType);
                break;
            case 1:
                baseViewHolder = new MyEventHolder(parent, eventType);
                break;
            case 2:
                baseViewHolder = new MyEventHolder(parent, eventType);
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Checks in order for a null list, a null item at the position, then state 1; any of them
        // leaves the tap unhandled.
        if(items!=null&&items.get(position)!=null&&items.get(position).state!=1){
            Intent intent = null;
            // category 0 opens the ordinary event screen; any other category, for example 1, opens
            // the group-find screen.
            if(items.get(position).category==0){
                intent = new Intent(AppUtils.getApp(), OrdinaryEventInfoActivity.class);
            }else{
                intent = new Intent(AppUtils.getApp(), GroupFindEventInfoActivity.class);
            }
            intent.putExtra("eventId", items.get(position).object_id);
            AppUtils.startActivity2(intent);
        }
    }
}
