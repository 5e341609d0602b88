/*
 * Background half of a page load. It runs on the pool, calls PagedListLoader.fetchPage, and posts
 * the result to the main thread as a DeliverPageTask, whether the result is null or not.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class LoadPageTask implements Runnable {
	final PagedListLoader owner;
	final boolean refresh;
	final int page;
	LoadPageTask(final PagedListLoader owner, 
			final boolean refresh,
			final int page) {
		this.owner = owner;
		this.refresh = refresh;
		this.page = page;
	}
	@Override
	public void run() {
		// A refresh always asks for offset 0 whatever page was passed, so a refresh with page 3
		// fetches 0.
		List list = owner.fetchPage(refresh, refresh ? 0 : page);
		AppUtils.runOnMainThread(new DeliverPageTask(this,list));
	}
}
