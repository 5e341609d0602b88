/*
 * Sends one forced request through the given client at offset 0 and ignores the value it returns;
 * an exception is only printed, so the caller hears nothing back.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.h.beacon.BeaconUnbindRequest;

class FetchTask implements Runnable {
	final GroupFindEventController outer;
	final BeaconUnbindRequest client;
	FetchTask(final GroupFindEventController outer, final BeaconUnbindRequest client) {
		this.outer = outer;
		this.client = client;
	}
	@Override
	public void run() {
		try {
			client.requestCached(0, true);
		} catch (Exception e) { e.printStackTrace(); }
	}
}
