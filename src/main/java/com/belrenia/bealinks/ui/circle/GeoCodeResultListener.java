/*
 * Receives Baidu geocoding results for the locate screen, writes the coordinates and address back
 * into it and redraws. Forward and reverse results follow the same shape. On success, the result's
 * location and address are used. On a null result or any error code, it falls back to the screen's
 * stored latitude and longitude and the location helper's address. Either way showLocation runs,
 * so the map is always redrawn.
 */
package com.belrenia.bealinks.ui.circle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

//地图经纬度转换文字监听
class GeoCodeResultListener implements OnGetGeoCoderResultListener {

	final SendBaiDuLocate locate;
	
	GeoCodeResultListener(SendBaiDuLocate locate){
		this.locate = locate;
	}

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    	
        // A null result is handled the same as an error code, so the screen still shows some
        // location.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        	
        	// The fallback rebuilds latLng from the stored latitude and longitude, which neither
        	// success branch changes.
        	locate.latLng = new LatLng(locate.latitude, locate.longitude);
        	locate.address = AppUtils.getApp().getLocationHelper().getAddress();
        	locate.showLocation(locate.latLng, locate.address);
        	
        	AppLogger.debug("onGetGeoCodeResultError-->" + locate.address);
        	
        } else {
        	
        	locate.latLng = result.getLocation();
            locate.address = result.getAddress();
            
            AppLogger.debug("onGetGeoCodeResult-->" + locate.address);
            
            locate.showLocation(locate.latLng, locate.address);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    	
        //获取地理反编码名称地址
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        	
        	locate.latLng = new LatLng(locate.latitude, locate.longitude);
        	locate.address = AppUtils.getApp().getLocationHelper().getAddress();
        	locate.showLocation(locate.latLng, locate.address);
        	
        	AppLogger.debug("onGetReverseGeoCodeResultError-->" + locate.address);
        	
        } else {
        	
        	locate.address = result.getAddress();
            
            // On success only latLng and address change. The latitude and longitude fields keep
            // their earlier values.
            locate.latLng = result.getLocation();
            locate.showLocation(locate.latLng, locate.address);
            
            AppLogger.debug("onGetReverseGeoCodeResult-->" + locate.address);
        }
	}
}
