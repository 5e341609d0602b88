/*
 * Base fragment for paged lists with swipe refresh at both ends. A subclass supplies the adapter
 * and the cached list request, and a PagedListLoader built from that request fetches pages.
 * loadData fetches the first page for the loading pager. A top swipe restarts loading, and a
 * bottom swipe requests the rows after those already in the adapter. While the fragment is
 * started, the loader's receiver is registered for the location-update broadcast.
 */
package com.belrenia.bealinks.ui.base;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.event.comment.PagedListLoader;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.ui.loading.LoadingPager;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends LoadingFragment implements
		PagedListLoader.PagedCallback, SwipyRefreshLayout.OnRefreshListener{
	public List<T> items = new ArrayList<T>();
	private PagedListLoader dataController;
	private ListView listView;
	public SwipyRefreshLayout refreshLayout;
	public BaseListAdapter adapter;

	public abstract BaseListAdapter<T> createAdapter(ListView listView,
			List<T> items);

	public abstract CachedListRequest<List<T>> createDataSource();

	@Override
	protected void prepareData() {
		// LoadingFragment calls prepareData on every onCreateView, so each view creation builds a
		// new loader from a fresh request.
		this.dataController = new PagedListLoader(this, this.createDataSource());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears a spinner left running, for instance when the fragment was paused in the middle
		// of a refresh.
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		AppLogger.debug(getClass().getSimpleName() + " onResume");
	}	
	
	@Override
	protected View createContentView() {
		View view = View.inflate(AppUtils.getApp(),
				R.layout.fragment_show_events, null);
		// Binds any annotated view fields of the subclass to the inflated layout before initViews
		// uses the list.
		ViewUtils.inject(this, view);
		listView = (ListView) view.findViewById(R.id.lv_content);
		refreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.swipyrefreshlayout);
		initViews();
		return view;
	}

	@Override
	protected LoadingPager.LoadedResult loadData() {
		items = dataController.fetchPage(true, 0);
		// The result sets the pager state: null is ERROR, an empty list is EMPTY, and a list of,
		// say, 10 items is SUCCESS.
		return items == null ? LoadingPager.LoadedResult.ERROR
				: items.size() == 0 ? LoadingPager.LoadedResult.EMPTY : LoadingPager.LoadedResult.SUCCESS;
	}

	private void initViews() {
		BitmapUtils utils = new BitmapUtils(AppUtils.getApp());
		// Image loading pauses while the list is flung but keeps running during a slow scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(utils, false,
				true));
		adapter = createAdapter(listView, items);
		listView.setAdapter(adapter);
		this.refreshLayout.setOnRefreshListener(this);
		this.refreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// TOP restarts from the first page; any other direction loads the next page.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			this.dataController.startLoad();
		} else {
			// The adapter's row count is the offset, so with 20 rows shown the next request starts
			// at 20.
			dataController.loadPage(false, adapter.getCount());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLogger.debug(getClass().getSimpleName() + " onStart");
		// Registered here and unregistered in onStop, so the receiver is only active between start
		// and stop.
		getActivity().registerReceiver(dataController.getReceiver(),
				new IntentFilter("com.belrenia.bealinks.action.location_update"));
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.debug(getClass().getSimpleName() + " onStop");
		getActivity().unregisterReceiver(dataController.getReceiver());
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.debug(getClass().getSimpleName() + " onPause");
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onNoMoreData() {
		// The loader reports that no further pages exist, so the spinner stops and the list
		// redraws with what it has.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}
}
