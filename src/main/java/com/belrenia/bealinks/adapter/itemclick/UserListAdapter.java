/*
 * Shows SearchUser results in SearchUserViewHolder rows; a tap opens BasicInfoActivity for the
 * chosen user.
 */
package com.belrenia.bealinks.adapter.itemclick;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.search.SearchUserViewHolder;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<SearchUser> {
    public UserListAdapter(AbsListView listView, List<SearchUser> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<SearchUser> createViewHolder(int position, ViewGroup parent) {
        return new SearchUserViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
        // Only the user's user_id is passed, under the "userId" extra, taken from items at the
        // tapped position; the Intent is built on the application context.
        intent.putExtra("userId", items.get(position).user_id);
        AppUtils.startActivity2(intent);
    }
}
