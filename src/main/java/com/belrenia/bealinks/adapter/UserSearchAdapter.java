/*
 * Lists user search results with UserSearchViewHolder rows and opens BasicInfoActivity with the
 * tapped user's id as the "userId" extra.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.UserSearchViewHolder;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class UserSearchAdapter extends BaseListAdapter<User> {

	public UserSearchAdapter(AbsListView listView, List<User> items) {
		super(listView, items);
	}

	@Override
	protected BaseViewHolder<User> createViewHolder(int position, ViewGroup parent) {
		return new UserSearchViewHolder(parent);
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
		// Looks the user up by the row id narrowed to int; getItemId returns the position, so the
		// id is the index this adapter gave the row.
		intent.putExtra("userId", items.get((int) id).getUserId());
		AppUtils.startActivity2(intent);
	}
}
