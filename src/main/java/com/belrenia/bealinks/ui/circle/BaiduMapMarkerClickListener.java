/*
 * Toggles a popup with a marker's title on the activity's Baidu map. The activity's infoWindow
 * field holds the toggle state: the first click builds and shows the popup, and the next click
 * hides it.
 */
package com.belrenia.bealinks.ui.circle;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belrenia.bealinks.R;

class BaiduMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	
	final BaiduMapActivity activity;
	
	BaiduMapMarkerClickListener(BaiduMapActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();

        // A null field means no popup is shown. The -47 is passed as the popup's vertical offset
        // from the marker position.
        if (activity.infoWindow == null) {
            Button button = new Button(activity);
            button.setBackgroundResource(R.drawable.popup);
            button.setText(title);
            
            LatLng ll = marker.getPosition();

            //创建InfoWindow
            activity.infoWindow = new InfoWindow(button, ll, -47);
            //显示InfoWindow
            activity.mapView.getMap().showInfoWindow(activity.infoWindow);
        } else {
        	// Any marker click while a popup is open only hides it, even a click on a different
        	// marker, so a second click is needed to show that marker's title.
        	activity.infoWindow = null;
        	activity.mapView.getMap().hideInfoWindow();
        }
        
        return false;
	}

}
