/*
 * Turns a click on the attached view into a tool click on the activity's current controller.
 */
package com.belrenia.bealinks.video;

import android.view.View;

class ToolClickListener implements View.OnClickListener {

	final VideoRecordActivity activity;
	
	ToolClickListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.controller.onToolClick();
	}
}
