/*
 * Binds a list of PartyMessage items to rows built by PartyMessageHolder; it adds no tap handling
 * of its own and leaves the rest to BaseListAdapter.
 */
package com.belrenia.bealinks.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.PartyMessageHolder;

import java.util.List;

public class PartyMessageAdapter extends BaseListAdapter<PartyMessage> {

    public PartyMessageAdapter(AbsListView listView, List<PartyMessage> messages) {
        super(listView, messages);
    }

    @Override
    protected BaseViewHolder<PartyMessage> createViewHolder(int position, ViewGroup parent) {
        return new PartyMessageHolder(parent);
    }

}
