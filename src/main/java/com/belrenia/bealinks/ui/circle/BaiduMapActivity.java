/*
 * Shows one user's location on a Baidu map. The latitude, longitude and user name arrive as intent
 * extras. The activity places a marker at that point titled with the name, animates the camera to
 * it and registers a marker click listener that is given this activity. The map view's lifecycle
 * is driven by forwarding this activity's onResume, onPause and onDestroy to it.
 */
package com.belrenia.bealinks.ui.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;

public class BaiduMapActivity extends FragmentActivity {

    MapView mapView;
    InfoWindow infoWindow = null;

    private double latitude;
    private double longitude;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baidu_map);

        if (getIntent() != null) {
            // Coordinates arrive as strings, so a missing extra makes parseDouble throw
            // NullPointerException and non-numeric text throws NumberFormatException.
            latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
            longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
            userName = getIntent().getStringExtra("userName");
        }

        mapView = (MapView) findViewById(R.id.bmapView);

        AppLogger.debug("latitude : " + latitude + "      longitude : " + longitude);
        LatLng point = new LatLng(latitude, longitude);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
        .title(userName);

        mapView.getMap().addOverlay(option);


        // Zoom is three levels below the map's maximum, centred on the marker; for example, a
        // maximum of 21 gives zoom 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(mapView.getMap().getMaxZoomLevel() - 3.0f).target(point).build());
        mapView.getMap().animateMapStatus(mapStatusUpdate);


        mapView.getMap().setOnMarkerClickListener(new BaiduMapMarkerClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view holds native resources, so it is destroyed together with this activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
