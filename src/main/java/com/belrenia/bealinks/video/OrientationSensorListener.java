/*
 * Forwards every sensor reading to the controller the activity holds at event time, so whichever
 * controller is current receives it; accuracy changes are ignored.
 */
package com.belrenia.bealinks.video;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationSensorListener implements SensorEventListener {

	final VideoRecordActivity activity;
	
	OrientationSensorListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		this.activity.controller.onSensorChanged(event);
	}

}
