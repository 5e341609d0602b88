/*
 * Shows or hides the activity's switch-camera button when run, using GONE rather than INVISIBLE
 * for hiding. With one camera or none, the button is left untouched and keeps its current
 * visibility.
 */
package com.belrenia.bealinks.video;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.belrenia.bealinks.R;

/**
 * 切换摄像头按钮的显示
 */
class CameraSwitchVisibility implements Runnable {

	final PreviewController controller;
	final boolean show;
	final Activity activity;

	CameraSwitchVisibility(PreviewController controller, boolean show, Activity activity) {
		this.controller = controller;
		this.show = show;
		this.activity = activity;
	}

	@Override
	public void run() {
		int visibility = show ? View.VISIBLE : View.GONE;
		View switchCamera = this.activity.findViewById(R.id.switch_camera_btn);
		if (Camera.getNumberOfCameras() > 1) {
			switchCamera.setVisibility(visibility);
		}
	}
}
