/*
 * Posted to the main thread by updateGroupFind, so the list refresh runs there whatever thread
 * made the change.
 */
package com.belrenia.bealinks.adapter;

class NotifyAfterFavoriteRunnable implements Runnable {
	final GroupFindEventAdapter adapter;

	NotifyAfterFavoriteRunnable(GroupFindEventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
