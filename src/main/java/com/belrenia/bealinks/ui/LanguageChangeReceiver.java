package com.belrenia.bealinks.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The language was changed in the settings: the task's screens start again from the main screen,
 * so that they show the new locale.
 */
class LanguageChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	LanguageChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent restart = new Intent(activity, MainActivity.class);
		// NEW_TASK with CLEAR_TASK drops every screen of the task, this one included, so none
		// keeps the old locale's text.
		restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(restart);
	}
}
