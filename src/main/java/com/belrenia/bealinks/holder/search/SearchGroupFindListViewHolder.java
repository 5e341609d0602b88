/*
 * Shows a preview section of group-find search results: up to three rows in an embedded list plus
 * a load-more link. createView inflates the section, injects the views and the xUtils click
 * handler, and attaches a GroupFindListAdapter to the list. Tapping load more opens
 * SearchMoreGroupFindActivity with the holder's data and the search text given through
 * setSearchContent.
 */
package com.belrenia.bealinks.holder.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.itemclick.GroupFindListAdapter;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.ui.search.SearchMoreGroupFindActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupFindListViewHolder extends BaseViewHolder<List<GroupFindBean>> {
    private GroupFindListAdapter adapter;
    @ViewInject(R.id.listitem)
    private ListView listView;
    @ViewInject(R.id.tv_load_more)
    private TextView loadMoreView;
    private String searchContent;

    public SearchGroupFindListViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search, parent, false);
        ViewUtils.inject(this, view);
        adapter = new GroupFindListAdapter(listView, null);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void bindData(List<GroupFindBean> data) {
        // A null list hides the whole section instead of showing an empty one.
        if (data == null) {
            getItemView().setVisibility(View.GONE);
        } else {
            getItemView().setVisibility(View.VISIBLE);
            // Copies at most the first three beans: a list of 5 yields 3 rows, and a list of 2
            // yields 2.
            List<GroupFindBean> list_three = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (i < data.size()) {
                    list_three.add(data.get(i));
                } else {
                    break;
                }
            }
            adapter.setItems(list_three);
            // The link shows whenever there are three or more results, including exactly three;
            // fewer results hide it.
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
        Intent intent = new Intent(AppUtils.getApp(), SearchMoreGroupFindActivity.class);
        intent.putExtra("moreData", (ArrayList<GroupFindBean>)data);
        intent.putExtra("searchContent", searchContent);
        AppUtils.startActivity2(intent);
    }

    /**
     * This must be called before a load-more tap, or the next screen gets a null search text.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
