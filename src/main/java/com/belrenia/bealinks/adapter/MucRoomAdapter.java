/*
 * Shows group chat rooms, each bound by a MucRoomHolder; the tap hook is empty, so selecting a
 * room does nothing here.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.MucRoomHolder;

import java.util.List;

/**
 * 群聊
 */
public class MucRoomAdapter extends BaseListAdapter<MucRoom> {

    public MucRoomAdapter(AbsListView listView, List<MucRoom> conversationList) {
        super(listView, conversationList);
    }

    /**
     * Overrides the base tap hook with an empty body and no super call, so the base version of
     * this method does not run.
     */
    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected BaseViewHolder<MucRoom> createViewHolder(int position, ViewGroup parent) {
        return new MucRoomHolder(parent);
    }

}
