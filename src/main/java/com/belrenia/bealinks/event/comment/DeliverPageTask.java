/*
 * Hands one fetched page from LoadPageTask to the loader's callback. A null list or an empty one
 * becomes a toast plus onNoMoreData, and neither reaches onRefreshed or onLoadMore.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class DeliverPageTask implements Runnable {
	final LoadPageTask task;
	final List list;
	DeliverPageTask(final LoadPageTask task, final List list) {
		this.task = task;
		this.list = list;
	}
	@Override
	public void run() {
		// A null list means fetchPage caught an exception, so it is reported as a network failure.
		if (list == null) {
			AppUtils.showToast("加载数据失败,请检查网络");
			task.owner.callback.onNoMoreData();
			return;
		}
		if (list.size() == 0) {
			AppUtils.showToast("没有更多的数据了");
			task.owner.callback.onNoMoreData();
			return;
		}
		if (task.refresh) {
			task.owner.callback.onRefreshed(list);
		} else {
			task.owner.callback.onLoadMore(list);
		}
	}
}
