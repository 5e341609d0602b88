/*
 * Shows GroupFindBean results in GroupFindViewHolder rows; a tap opens GroupFindEventInfoActivity
 * for the tapped item.
 */
package com.belrenia.bealinks.adapter.itemclick;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.search.GroupFindViewHolder;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class GroupFindListAdapter extends BaseListAdapter<GroupFindBean> {
    public GroupFindListAdapter(AbsListView listView, List<GroupFindBean> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<GroupFindBean> createViewHolder(int position, ViewGroup parent) {
        return new GroupFindViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the same "eventId" extra key as EventListAdapter, so the screen gets just the id of
        // the item at the tapped position; the Intent is built on the application context.
        Intent intent = new Intent(AppUtils.getApp(), GroupFindEventInfoActivity.class);
        intent.putExtra("eventId", items.get(position).id);
        AppUtils.startActivity2(intent);
    }
}
