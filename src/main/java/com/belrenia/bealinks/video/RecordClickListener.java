/*
 * Turns a click on the attached view into a record click on the activity's current controller.
 */
package com.belrenia.bealinks.video;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

	final VideoRecordActivity activity;
	
	RecordClickListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.controller.onRecordClick();
	}
}
