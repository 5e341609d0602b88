/*
 * Marker click handler for a located point: returns the stored address and coordinates to the
 * caller as RESULT_OK and finishes the map activity, using the same extra keys as the place-detail
 * path.
 */
package com.belrenia.bealinks.ui.map;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MapPointActivity activity;
    final String address ;
    final LatLng location;
    MarkerClickListener(MapPointActivity a,String s,LatLng l){
        activity=a;
        address= s;
        location = l;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude",location.latitude);
        intent.putExtra("longitude", location.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return false;
    }
}
