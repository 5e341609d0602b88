/*
 * Lists event applications with EventRegisterDetailsHolder rows; selection only calls the empty
 * base hook, so tapping a row has no visible effect.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.EventRegisterDetailsHolder;

import java.util.List;

public class EventApplyDetailsAdapter extends BaseListAdapter<EventApplyDetatils> {

    public EventApplyDetailsAdapter(AbsListView listView, List<EventApplyDetatils> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<EventApplyDetatils> createViewHolder(int position, ViewGroup parent) {
        return new EventRegisterDetailsHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Delegates to the base hook, which does nothing.
        super.onItemSelected(parent, view, position, id);
    }
}
