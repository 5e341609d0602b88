/*
 * Gives the base list fragment a nearby ordinary events request as its data source and an event
 * adapter. On refresh it stops the spinner and replaces the items, substituting an empty list for
 * null data; on load more it appends the page and then calls onNoMoreData.
 */
package com.belrenia.bealinks.ui.event;

import android.widget.ListView;

import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.EventAdapter;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.h.event.NearbyOrdinaryEventsRequest;
import com.belrenia.bealinks.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class EventPageFragment extends BaseListFragment<EventBean> {

    @Override
    public CachedListRequest<List<EventBean>> createDataSource() {
        return new NearbyOrdinaryEventsRequest();
    }

    @Override
    public BaseListAdapter<EventBean> createAdapter(ListView listView, List<EventBean> items) {
        return new EventAdapter(listView, items, 0);
    }

    @Override
    public void onRefreshed(List data) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A null response becomes an empty list so the adapter is never given null.
        items = (data == null ? new ArrayList<>() : data);
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    public void onLoadMore(List data) {
        adapter.appendItems(data);
        onNoMoreData();
    }
}
