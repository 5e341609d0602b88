package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.SignInfoBean;

import java.util.List;

/**
 * Appends a loaded batch and passes the whole list, not just the batch, to the callback.
 */
class SignInfoAddedTask implements Runnable {
	final LoadSignInfoTask task;
	final List<SignInfoBean> list;
	SignInfoAddedTask(LoadSignInfoTask task, List<SignInfoBean> list) {
		this.task = task;
		this.list = list;
	}
	@Override
	public void run() {
		if (task.owner.signInfos != null) {
			// A refresh replaces the rows, here on the main thread. A null batch throws here.
			if (task.refresh) task.owner.signInfos.clear();
			task.owner.signInfos.addAll(list);
		}
		if (task.owner.callback != null) {
			task.owner.callback.onSignInfosLoaded(task.owner.signInfos);
		}
	}
}
