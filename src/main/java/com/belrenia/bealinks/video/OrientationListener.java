/*
 * Passes each orientation reading (degrees, or ORIENTATION_UNKNOWN when the device lies flat) to
 * the preview controller; callbacks arrive only after enable() is called.
 */
package com.belrenia.bealinks.video;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

	final PreviewController controller;

	OrientationListener(PreviewController controller, Context context) {
		super(context);
		this.controller = controller;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		controller.onOrientationChanged(orientation);
	}
}
