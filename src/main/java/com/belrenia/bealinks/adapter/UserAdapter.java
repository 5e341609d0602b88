/*
 * Lists member users through UserHolder and opens a user's basic info screen on tap, passing the
 * user id as the userId extra.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.UserHolder;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 会员信息
 */
public class UserAdapter extends BaseListAdapter<User> {

    public UserAdapter(AbsListView listView, List<User> memberModels) {
        super(listView, memberModels);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The row id the list view reports, cast to int, is used as the index into items in place
        // of position.
        String userId = items.get((int) id).getUserId();

        Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        AppUtils.startActivity2(intent);
    }

    @Override
    protected BaseViewHolder<User> createViewHolder(int position, ViewGroup parent) {
        return new UserHolder(parent);
    }
}
