/*
 * Turns a tap on the map into a reverse geocoding request for that point. The answer arrives later
 * through the search object's result listener, not here.
 */
package com.belrenia.bealinks.ui.circle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belrenia.bealinks.util.AppLogger;

class SendBaiDuMapClickListener implements BaiduMap.OnMapClickListener {

	final SendBaiDuLocate locate;
	
	SendBaiDuMapClickListener(SendBaiDuLocate locate){
		this.locate = locate;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		
		double latitude = latLng.latitude;
		double longitude = latLng.longitude;
		
		AppLogger.debug("latitude=" + latitude);
		AppLogger.debug("longitude=" + longitude);

		//反地理编码
		// 需要查询的地形坐标
		ReverseGeoCodeOption goption = new ReverseGeoCodeOption();
		//坐标
		goption.location(latLng);
		// 调用查询请求
		locate.mPoiSearch.reverseGeoCode(goption);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// A tap on a point of interest starts no lookup.
		return false;
	}

}
