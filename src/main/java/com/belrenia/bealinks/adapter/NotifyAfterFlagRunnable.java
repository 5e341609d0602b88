/*
 * Posted to the main thread by updateEvent, which pool threads call, so notifyDataSetChanged runs
 * on the main thread.
 */
package com.belrenia.bealinks.adapter;

class NotifyAfterFlagRunnable implements Runnable {
	final GroupFindEventAdapter adapter;

	NotifyAfterFlagRunnable(GroupFindEventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
