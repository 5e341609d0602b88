/*
 * Lists nearby users with NearbyUserViewHolder rows and opens BasicInfoActivity for the tapped
 * user, passing their id under the "userId" extra.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.scan.UserNearByBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.NearbyUserViewHolder;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class UserNearByAdapter extends BaseListAdapter<UserNearByBean> {

    public UserNearByAdapter(AbsListView listView, List<UserNearByBean> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<UserNearByBean> createViewHolder(int position, ViewGroup parent) {
        return new NearbyUserViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Started from the application context through AppUtils.startActivity2 rather than from an
        // activity.
        Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
        // Uses the header-adjusted position, unlike UserSearchAdapter, which indexes by row id.
        intent.putExtra("userId", items.get(position).getUserId());
        AppUtils.startActivity2(intent);
    }
}
