/*
 * Listens for the app's location update broadcast and ignores other actions. On an update it
 * cancels the locate timeout task and copies the helper's latitude, longitude and address into the
 * locate screen. It then redraws the map there.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class LocationUpdateReceiver extends BroadcastReceiver {
	
	final SendBaiDuLocate locate;
	
	LocationUpdateReceiver(SendBaiDuLocate locate){
		this.locate = locate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals("com.belrenia.bealinks.action.location_update")){
			//定位成功
			//移除地图超时的消息
			AppUtils.getMainHandler().removeCallbacks(locate.locateRunnable);
			
			AppLogger.debug("请求定位成功");
			
			//获取当前定位信息
			locate.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
			locate.longitude = AppUtils.getApp().getLocationHelper().getLongitude();
			locate.address = AppUtils.getApp().getLocationHelper().getAddress();
			// latLng is rebuilt from the new fields, so all three stay in step before showLocation
			// reads them.
			locate.latLng = new LatLng(locate.latitude, locate.longitude);
			 
			locate.showLocation(locate.latLng, locate.address);
		}
	}

}
