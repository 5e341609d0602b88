/*
 * Each time it runs, it shows the location failed message as a toast through the app-wide helper,
 * not through the held screen.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class LocationFailedRunnable implements Runnable {
	
	final SendBaiDuLocate locate;
	
	LocationFailedRunnable(SendBaiDuLocate locate){
		this.locate = locate;
	}

	@Override
	public void run() {
		AppUtils.showToastById(R.string.location_failed);
	}
}
