/*
 * Shows a preview section of user search results: no more than three rows in an embedded list plus
 * a load-more link. createView inflates the shared search layout, injects the views and click
 * handler through xUtils, and sets a UserListAdapter on the list. Tapping load more starts
 * SearchMoreUsersActivity with the holder's data and the search text stored by setSearchContent.
 */
package com.belrenia.bealinks.holder.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.itemclick.UserListAdapter;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.ui.search.SearchMoreUsersActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListViewHolder extends BaseViewHolder<List<SearchUser>> {
    private UserListAdapter adapter;
    @ViewInject(R.id.listitem)
    private ListView listView;
    @ViewInject(R.id.tv_load_more)
    private TextView loadMoreView;
    private String searchContent;

    public SearchUserListViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search, parent, false);
        ViewUtils.inject(this, view);
        adapter = new UserListAdapter(listView, null);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void bindData(List<SearchUser> data) {
        // A null list hides the whole section instead of leaving an empty block.
        if (data == null) {
            getItemView().setVisibility(View.GONE);
        } else {
            getItemView().setVisibility(View.VISIBLE);
            // Keeps only the first three users: 4 users give 3 rows, and 2 users give 2 rows.
            List<SearchUser> list_three = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (i < data.size()) {
                    list_three.add(data.get(i));
                } else {
                    break;
                }
            }
            adapter.setItems(list_three);
            // The link appears for three or more users, so exactly three still shows it; fewer
            // users hide it.
            if (data.size() < 3) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(R.id.tv_load_more)
    public void onClickBtn(View view)
    {
        Intent intent = new Intent(AppUtils.getApp(), SearchMoreUsersActivity.class);
        intent.putExtra("moreData", (ArrayList<SearchUser>)data);
        intent.putExtra("searchContent", searchContent);
        AppUtils.startActivity2(intent);
    }

    /**
     * Should be set before a load-more tap, since otherwise a null search text is passed on.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
