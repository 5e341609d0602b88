/*
 * Shows a pull-to-refresh list of the current user's events for one page position, with each event
 * enriched with beacon actions read from local DAOs. prepareData builds an EventLoader from the
 * page position argument and the app's current user. createContentView binds the views and an
 * adapter over the shared events list, and loadData performs the first synchronous fetch for the
 * loading pager. Later pulls go through the loader asynchronously, which was given this fragment
 * as its listener; onLoaded and onFailure both end by stopping the spinner and notifying the
 * adapter.
 */
package com.belrenia.bealinks.ui.event;

import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.MyEventAdapter;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.event.comment.EventLoader;
import com.belrenia.bealinks.ui.base.LoadingFragment;
import com.belrenia.bealinks.ui.loading.LoadingPager;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends LoadingFragment implements EventLoader.MyEventListener, SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(android.R.id.list)
    private ListView listView;

    @ViewInject(R.id.event_list_swipyrefreshlayout)
    private SwipyRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter; onLoaded mutates it in place so the adapter sees the
     * changes.
     */
    private List<MyEventBean> events = new ArrayList<>();
    private EventLoader presenter;
    private MyEventAdapter adapter;
    /**
     * Page position taken from the fragment arguments; passed to both the loader and the adapter.
     */
    private int pagePosition;

    @Override
    protected void prepareData() {
        pagePosition = getArguments().getInt("pageSelectedPosition");
        final String userId = AppUtils.getApp().currentUser.getUserId();
        presenter = new EventLoader(pagePosition, this, getActivity(), userId);
    }

    @Override
    protected View createContentView() {
        final View view = View.inflate(AppUtils.getApp(), R.layout.item_event_list, null);
        // Injection must come first, because setupRefresh and the adapter use listView and
        // refreshLayout, which are null until injected.
        ViewUtils.inject(this, view);
        setupRefresh();
        adapter = new MyEventAdapter(listView, events, pagePosition);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Beacon actions come from local tables that can change while the fragment is hidden, so
        // they are re-read for the already loaded events each time the fragment starts again.
        if (adapter != null && events != null && events.size() > 0) {
            events = attachBeaconActions(events);
            adapter.notifyDataSetChanged();
        }
    }

    public void setupRefresh() {
        // Only pulling down from the top is enabled here.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected LoadingPager.LoadedResult loadData() {
        LoadingPager.LoadedResult result;
        try {
            // The offset is the number of events already held, or 0 when the list is null; for
            // example, an empty list asks from offset 0.
            events = presenter.fetchMyEvents(
                    events == null ? 0 : events.size(), true);
            // A null or empty result maps to EMPTY so the pager shows its empty state; any
            // exception maps to ERROR.
            if (events != null && events.size() != 0) {
                events = attachBeaconActions(events);
                result = LoadingPager.LoadedResult.SUCCESS;
            } else {
                result = LoadingPager.LoadedResult.EMPTY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = LoadingPager.LoadedResult.ERROR;
        }
        return result;
    }

    @Override
    public void onLoaded(List<MyEventBean> events, boolean reset) {
        List<MyEventBean> list = attachBeaconActions(events);
        // A reset replaces the list, and otherwise the new page is appended.
        if (reset) {
            this.events.clear();
        }
        if (list != null) {
            this.events.addAll(list);
            // Called whenever a page arrives, not only on error, because it is what stops the
            // spinner and redraws the adapter.
            onFailure();
        }
    }

    /**
     * Mutates each event in place and returns the same list. For every event it looks up beacons
     * by object_id, takes the first one, and loads that beacon's actions by uuid, major and minor;
     * events with no beacon keep whatever actions they already had.
     */
    private List<MyEventBean> attachBeaconActions(List<MyEventBean> eventList) {
        if (eventList != null && eventList.size() > 0) {
            for (MyEventBean eventBean : eventList) {
                List<BeaconForGroupFind> list = BeaconForGroupFindDao
                        .getInstance().getBeacons(eventBean.object_id);
                if (list != null && list.size() != 0) {
                    BeaconForGroupFind g = list.get(0);
                    if (g != null) {
                        eventBean.actions = BeaconActionDao.getInstance()
                                .getActionsForGroupFind(g.getUuid(),
                                        g.getMajorId(), g.getMinorId());
                    }
                }
            }
        }

        return eventList;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        refreshLayout.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top pull reloads from offset 0 with reset true; a bottom pull asks from the
            // current count, so 20 loaded events request offset 20 with reset false.
            presenter.loadMyEventsAsync(0, true);
        } else {
            presenter.loadMyEventsAsync(events.size(), false);
        }
    }

    @Override
    public void onFailure() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

}
