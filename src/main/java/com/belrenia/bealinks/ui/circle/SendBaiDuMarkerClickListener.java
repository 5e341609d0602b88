/*
 * Toggles a popup with a marker's title on the locate screen's map. The screen's mInfoWindow field
 * holds the toggle state: the first click builds and shows the popup, and the next click hides it.
 */
package com.belrenia.bealinks.ui.circle;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belrenia.bealinks.R;

class SendBaiDuMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	
	final SendBaiDuLocate locate;
	
	SendBaiDuMarkerClickListener(SendBaiDuLocate locate){
		this.locate = locate;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();

        // A null field means no popup is shown. The -47 is passed as the popup's vertical offset
        // from the marker position.
        if (locate.mInfoWindow == null) {
            Button button = new Button(locate);
            button.setBackgroundResource(R.drawable.popup);
            button.setText(title);
            
            LatLng ll = marker.getPosition();

            //创建InfoWindow
            locate.mInfoWindow = new InfoWindow(button, ll, -47);
            //显示InfoWindow
            locate.mapView.getMap().showInfoWindow(locate.mInfoWindow);
        } else {
        	// Any marker click while a popup is open only hides it, even a click on a different
        	// marker, so a second click shows that marker's title.
        	locate.mInfoWindow = null;
        	locate.mapView.getMap().hideInfoWindow();
        }
        
        return false;
	}

}
