/*
 * Relays each camera autofocus result to the preview controller, logged first, together with the
 * start flag fixed at construction and a constant false third argument.
 */
package com.belrenia.bealinks.video;

import android.hardware.Camera;
import android.util.Log;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final PreviewController controller;
	final boolean start;

	AutoFocusListener(PreviewController controller, boolean start) {
		this.controller = controller;
		this.start = start;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Log.d("PreView", "autofocus complete: " + success);
		controller.onFocusResult(start, success, false);
	}
}
