/*
 * Timer task for stopping video: it runs on the Timer thread, so it logs and then posts stopVideo
 * to the activity's UI thread through StopVideoRunnable.
 */
package com.belrenia.bealinks.video;

import android.app.Activity;
import android.util.Log;

import java.util.TimerTask;

class StopVideoTask extends TimerTask {

	final PreviewController owner;
	final Activity activity;
	
	StopVideoTask(PreviewController owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Log.e("PreView", "stop video on timer");
		activity.runOnUiThread(new StopVideoRunnable(this));
	}
}
