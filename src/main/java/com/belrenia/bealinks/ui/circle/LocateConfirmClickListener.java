/*
 * Confirms the location. With no addEvent value, it returns the stored latitude and longitude to
 * the caller as RESULT_OK and closes. Otherwise it hands off to sendResult.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 确认当前位置的按钮点击事件。
 */
class LocateConfirmClickListener implements View.OnClickListener {

	final SendBaiDuLocate locate;
	
	LocateConfirmClickListener(SendBaiDuLocate locate){
		this.locate = locate;
	}

	@Override
	public void onClick(View view) {
		
		if(TextUtils.isEmpty(locate.addEvent)){
			Intent intent = new Intent();

			// Reads the latitude and longitude fields rather than latLng, which is the value the
			// geocoding callbacks update.
			intent.putExtra("latitude", locate.latitude);
			intent.putExtra("longitude", locate.longitude);

			locate.setResult(Activity.RESULT_OK, intent);
			locate.finish();
		}else{
			locate.sendResult();
		}
	}
}
