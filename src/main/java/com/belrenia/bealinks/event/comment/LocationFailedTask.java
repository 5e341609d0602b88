/*
 * Fires when the delayed location check in startLoad was not cancelled in time. It shows the
 * location-failed toast and sends onNoMoreData to the loader's callback.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class LocationFailedTask implements Runnable {
	final PagedListLoader owner;
	LocationFailedTask(final PagedListLoader owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		AppUtils.showToastById(R.string.location_failed);
		owner.callback.onNoMoreData();
	}
}
