/*
 * Starts the send task only when a recording path is set and its length is above zero. Otherwise
 * the click does nothing.
 */
package com.belrenia.bealinks.ui.circle;

import android.text.TextUtils;
import android.view.View;

class SendAudioClickListener implements View.OnClickListener {
	
	final SendAudioActivity activity;
	
	SendAudioClickListener(SendAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(activity.filePath) && activity.timeLen > 0) {
			activity.new SendAudioTask().execute();
		}
	}
}
