/*
 * Loads a list in pages from a CachedListRequest on the default thread pool and reports each page
 * to a PagedCallback. startLoad first checks for a known location. Without one, it starts locating
 * and schedules LocationFailedTask, which any later loadPage cancels. Each loadPage queues a
 * LoadPageTask that calls fetchPage and posts the outcome back through DeliverPageTask.
 */
package com.belrenia.bealinks.event.comment;

import android.content.BroadcastReceiver;

import com.belrenia.bealinks.ui2.NearbyBase;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class PagedListLoader<T> extends NearbyBase {
	public static interface PagedCallback<T> {
		void onRefreshed(List<T> result);
		void onLoadMore(List<T> result);
		void onNoMoreData();
	}
	/**
	 * Package-private so that DeliverPageTask and LocationFailedTask can reach it. Because it is a
	 * raw type, element types are not checked.
	 */
	PagedCallback callback;
	private CachedListRequest<List<T>> dataSource;
	private Runnable locationFailedTask;
	public PagedListLoader(
			PagedCallback cb,
			CachedListRequest<List<T>> source) {
		callback = cb;
		dataSource = source;
	}
	
	/**
	 * Removes any pending location-failure task so it cannot fire after a load has begun. The
	 * field is not cleared, so later calls remove it again with no effect.
	 */
	public void loadPage(boolean refresh, final int page) {
		if (locationFailedTask != null) {
			AppUtils.getMainHandler().removeCallbacks(locationFailedTask);
		}
		ThreadPoolHolder.getDefaultPool().execute(new LoadPageTask(this, refresh, page));
	}
	/**
	 * Blocks on the request and returns null on any exception, which DeliverPageTask then reports
	 * as a network failure.
	 */
	public List<T> fetchPage(boolean refresh, final int page) {
		List<T> list = null;
		try {
			list = dataSource.requestCached(page, refresh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	public void startLoad() {
		double lt = AppUtils.getApp().getLocationHelper().getLatitude();
		double log = AppUtils.getApp().getLocationHelper().getLongitude();
		// A latitude or longitude of exactly 0 counts as unknown even when the helper reports a
		// fix.
		boolean unknownPosition = !AppUtils.getApp().getLocationHelper().isLocated() || lt == 0 || log == 0;
		if (unknownPosition) {
			AppUtils.getApp().getLocationHelper().startLocation();
			// Shows the failure after 5000 ms unless a page load starts first; nothing here loads the list once
			// a fix arrives.
			locationFailedTask = new LocationFailedTask(this);
			AppUtils.getMainHandler().postDelayed(locationFailedTask, 5000);
		} else {
			loadPage(true, 0);
		}
	}
	/**
	 * Created once with the loader; getReceiver returns this same instance on every call.
	 */
	private BroadcastReceiver receiver = new PagedListReceiver(this);
	public BroadcastReceiver getReceiver() {
		return receiver;
	}
}
