/*
 * Opens the input picture selection screen for the activity's beacon, passed under
 * selectBeaconsTabKey, then finishes the connect screen so it is removed from the back stack.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;

import com.belrenia.bealinks.constants.AppConstants;

/**
 * Go to select input picture screen
 * 
 */
class StartSelectInputTask implements Runnable {

	final ConnectBealinksBeaconActivity activity;

	StartSelectInputTask(ConnectBealinksBeaconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SelectBealinksInputActivity.class);
		intent.putExtra(AppConstants.selectBeaconsTabKey, activity.beacon);
		activity.startActivity(intent);
		activity.finish();
	}

}
