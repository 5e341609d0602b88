/*
 * Lists sign-in records with SignInfoViewHolder rows. The sign type fixed at construction is
 * handed to every holder it creates, so all rows of one adapter share it.
 */
package com.belrenia.bealinks.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.SignInfoViewHolder;

import java.util.List;

public class SignInAdapter extends BaseListAdapter<SignInfoBean> {

    private int signType;

    public SignInAdapter(AbsListView listView, List<SignInfoBean> items, int signType) {
        super(listView, items);
        this.signType = signType;
    }

    @Override
    protected BaseViewHolder<SignInfoBean> createViewHolder(int position, ViewGroup parent) {
        return new SignInfoViewHolder(signType);
    }


}
