/*
 * Opens the recording screen with request code 1. It passes the current recording only when its
 * path is set and its length is above zero, and passes the image path whenever one is set.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ToRecordClickListener implements View.OnClickListener {
	
	final SendAudioActivity activity;
	
	ToRecordClickListener(SendAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		 Intent intent = new Intent(activity, CircleAudioRecordActivity.class);
		 // Path and length travel together, so a path with length 0 sends neither.
		 if (!TextUtils.isEmpty(activity.filePath) && activity.timeLen > 0) {
			 intent.putExtra("file_path", activity.filePath);
			 intent.putExtra("time_len", activity.timeLen);
		 }
		 if (!TextUtils.isEmpty(activity.imagePath)){
			 intent.putExtra("image_file_path", activity.imagePath);
		 }
		 activity.startActivityForResult(intent, 1);
	}

}
