/*
 * Shows a preview section of event search results: at most three rows in an embedded list plus a
 * load-more link. createView inflates the shared search layout, lets xUtils inject the views and
 * the click handler, and sets an EventListAdapter on the list. A load-more tap starts
 * SearchMorePartyActivity with the holder's data and whatever search text setSearchContent stored.
 */
package com.belrenia.bealinks.holder.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.itemclick.EventListAdapter;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.ui.search.SearchMorePartyActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchPartyListViewHolder extends BaseViewHolder<List<EventBean>> {
    private EventListAdapter adapter;
    @ViewInject(R.id.listitem)
    private ListView listView;
    @ViewInject(R.id.tv_load_more)
    private TextView loadMoreView;
    private String searchContent;

    public SearchPartyListViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search, parent, false);
        ViewUtils.inject(this, view);
        adapter = new EventListAdapter(listView, null);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void bindData(List<EventBean> data) {
        // A null list hides the entire section rather than showing it empty.
        if (data == null) {
            getItemView().setVisibility(View.GONE);
        } else {
            getItemView().setVisibility(View.VISIBLE);
            // Takes only the first three events: 7 events give 3 rows, and 1 event gives 1 row.
            List<EventBean> list_three = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (i < data.size()) {
                    list_three.add(data.get(i));
                } else {
                    break;
                }
            }
            adapter.setItems(list_three);
            // Three or more results show the link, exactly three included; one or two results hide
            // it.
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
        Intent intent = new Intent(AppUtils.getApp(), SearchMorePartyActivity.class);
        intent.putExtra("moreData", (ArrayList<EventBean>)data);
        intent.putExtra("searchContent", searchContent);
        AppUtils.startActivity2(intent);
    }

    /**
     * Needs to be called before load more is tapped; otherwise searchContent is still null when it
     * is sent.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
