/*
 * Shows nearby group-find events in a list fragment. NearbyGroupFindRequest supplies GroupFindBean
 * lists, and each list handed to the adapter (initial, refreshed or appended) is first wrapped
 * one-to-one into GroupFindEventBean objects. Between loads, a GroupFindReceiver registered from
 * onCreate to onDestroy pushes single updated beans into the adapter.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.ListView;

import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.GroupFindEventAdapter;
import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.broadcast.GroupFindBroadcast;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.net.groupfind.NearbyGroupFindRequest;
import com.belrenia.bealinks.ui.base.BaseListFragment;
import com.belrenia.bealinks.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class GroupFindEventsFragment extends BaseListFragment<GroupFindBean> {

    /**
     * Created together with the fragment, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new GroupFindReceiver(this);


    @Override
    public CachedListRequest<List<GroupFindBean>> createDataSource() {
        return new NearbyGroupFindRequest();
    }

    @Override
    public BaseListAdapter createAdapter(ListView listView, List<GroupFindBean> items) {
        return new GroupFindEventAdapter(listView, toEventBeans(items));
    }

    /**
     * Null or empty input gives an empty list, not null. Each bean becomes one wrapper with only
     * mGroupFindBean set, in the same order, so 3 beans give 3 wrappers.
     */
    private List<GroupFindEventBean> toEventBeans(List<GroupFindBean> groupFinds) {
        List<GroupFindEventBean> groupFindEventBeans = new ArrayList<>();
        if (groupFinds != null && groupFinds.size() > 0) {
            for (GroupFindBean bean : groupFinds) {
                GroupFindEventBean eventBean = new GroupFindEventBean();
                eventBean.mGroupFindBean = bean;

                groupFindEventBeans.add(eventBean);
            }
        }
        return groupFindEventBeans;
    }

    @Override
    public void onRefreshed(List newItems) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Stores the wrapped list, the same one passed to setItems below.
        this.items = toEventBeans(newItems);

        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    public void onLoadMore(List moreItems) {
        adapter.appendItems(toEventBeans(moreItems));
        // Called after every append, whatever the size of the page.
        onNoMoreData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("ShowGroupFindEventsFragment 新建");
        // Registered on the activity, so onDestroy must unregister from the same activity.
        this.getActivity().registerReceiver(this.receiver, GroupFindBroadcast.groupFindFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("ShowGroupFindEventsFragment 销毁");
        this.getActivity().unregisterReceiver(this.receiver);
    }
}
