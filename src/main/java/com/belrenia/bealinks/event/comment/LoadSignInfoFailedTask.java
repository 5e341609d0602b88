/*
 * Reports a failed sign-info load to the presenter's callback after LoadSignInfoTask catches an
 * exception, and skips it when no callback is set.
 */
package com.belrenia.bealinks.event.comment;

class LoadSignInfoFailedTask implements Runnable {
	final LoadSignInfoTask task;
	LoadSignInfoFailedTask(LoadSignInfoTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		if (task.owner.callback != null) task.owner.callback.onLoadFailed();
	}
}
