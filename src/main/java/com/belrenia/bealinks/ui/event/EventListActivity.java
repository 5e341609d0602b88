/*
 * Shows one of several event lists chosen by the integer "currentResult" extra. That value picks
 * the title, the refresh direction and the mode passed to EventLoader. A LoadingPager placed in
 * the content frame shows the list; loadData fetches the first batch synchronously and
 * createItemView inflates the list and attaches the adapter. Pull-to-refresh then loads pages
 * asynchronously, and EventLoader reports back through onLoaded or onFailure, which both stop the
 * spinner and refresh the adapter.
 */
package com.belrenia.bealinks.ui.event;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.NearbyEventAdapter;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.event.comment.EventLoader;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.loading.LoadingPager;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表展示页面
 * 
 */
public class EventListActivity extends BaseActivity implements EventLoader.EventListener,
		SwipyRefreshLayout.OnRefreshListener {

	public static String eventCategoryKey = "eventCategory";

	private EventLoader presenter;
	private String userId;
	private NearbyEventAdapter adapter;
	/**
	 * Shared with NearbyEventAdapter; it is cleared on a top refresh and grows as pages arrive.
	 */
	private List<EventBean> events = new ArrayList<EventBean>();
	/**
	 * Mode from the intent, defaulting to 1. The code comments describe 0 and 5 as published, 1 as
	 * signed up and 2 as collected; 3 enables nearbyMode.
	 */
	private int currentResult;
	/**
	 * Set only for mode 3, where a top refresh calls presenter.refresh() instead of reloading from
	 * offset 0.
	 */
	private boolean nearbyMode = false;
	@ViewInject(R.id.fl_content_view)
	private FrameLayout contentLayout;

	// 刷新
	@ViewInject(R.id.event_list_swipyrefreshlayout)
	private SwipyRefreshLayout refreshLayout;
	@ViewInject(android.R.id.list)
	private ListView listView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The layout must be set before injection and before showTitle calls findViewById.
		setContentView(R.layout.activity_event_list);
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		currentResult = getIntent().getIntExtra("currentResult", 1);
		userId = getIntent().getStringExtra("currentUserId");
		presenter = new EventLoader(currentResult, this, this, userId);
		showTitle(currentResult);
		initLoadingPager();
	}

	private void initLoadingPager() {
		LoadingPager pager = new EventListLoadingPager(this, this);
		contentLayout.addView(pager);
		pager.reload();
	}

	final View createItemView() {
		View view = View.inflate(this, R.layout.item_event_list, null);
		// Injects fields from the inflated item view, which provides listView and refreshLayout
		// used just after.
		ViewUtils.inject(this, view);
		setupRefresh();
		adapter = new NearbyEventAdapter(listView, events, currentResult);
		listView.setAdapter(adapter);
		return view;
	}

	final LoadingPager.LoadedResult loadData() {
		// The presenter is rebuilt if it is missing, so this method can run on its own.
		if (presenter == null) {
			presenter = new EventLoader(currentResult, this, this, userId);
		}
		try {
			// Fetches from the current list size and replaces events with the result. The first
			// item is flagged isFirst; an empty or null result gives EMPTY, and any exception
			// gives ERROR.
			events = presenter.fetchEvents(events == null ? 0 : events.size(), true);
			if (events != null && events.size() != 0) {
				events.get(0).isFirst = true;
				return LoadingPager.LoadedResult.SUCCESS;
			} else {
				return LoadingPager.LoadedResult.EMPTY;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return LoadingPager.LoadedResult.ERROR;
		}
	}

	public void setupRefresh() {
		// 上拉或下拉
		switch (currentResult) {
		case 0:
		case 5:
			// 我发布的
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			break;
		case 1:
			// 我的报名
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			break;
		case 2:
			// 我的收藏
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			break;
		}
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	private void showTitle(int currentResult) {
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		switch (currentResult) {
		case 0:
			titleView.setText(AppUtils.getString2(R.string.me_publish_evnent));
			break;
		case 1:
			titleView.setText(AppUtils.getString2(R.string.jon_event));
			break;
		// 我的收藏事件
		case 2:
			titleView.setText(AppUtils.getString2(R.string.collection_event));
			break;
		case 3:
			titleView.setText(AppUtils.getString2(R.string.nearby_event));
			nearbyMode = true;
			break;
		case 4:
			titleView.setText(AppUtils.getString2(R.string.command_event));
			break;
		case 5:
			// Mode 5 puts the other user's name from the intent before the published-events label.
			titleView.setText(getIntent().getStringExtra("currentUserName") + AppUtils.getString2(R.string.publish_evnent));
			break;
		}
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		this.finish();
	}

	@Override
	public void onLoaded(List<EventBean> results, boolean justLoaded) {
		// Results are appended to the list; a null result only stops the spinner.
		if (results != null) {
			events.addAll(results);
		}
		// 关闭刷新进度
		onFailure();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		refreshLayout.setRefreshing(true);
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			if (nearbyMode) {
				presenter.refresh();
			} else {
				presenter.loadEventsAsync(0, true);
			}
			// The list is cleared right after the async request starts, so new results arrive into
			// an empty list.
			events.clear();
		} else {
			// A bottom pull loads the next page from the current size, for example offset 20 after
			// 20 events.
			presenter.loadEventsAsync(events.size(), true);
		}
	}

	@Override
	public void onFailure() {
		refreshLayout.setRefreshing(false);
		adapter.notifyDataSetChanged();
	}

}
