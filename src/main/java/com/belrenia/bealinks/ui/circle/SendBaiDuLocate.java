/*
 * Lets the user see a position on a Baidu map and return it, with an address, to the calling
 * screen as an activity result. onCreate picks the first position in one of three ways: from the
 * location helper, from coordinates passed in the intent, or by geocoding the passed address in
 * the current city. Geocoding answers asynchronously through geoCoderListener. showLocation is the
 * one place that draws the marker and centres the map, while the latLng and address fields hold
 * what sendResult returns. The locate button starts a location request and sets locating, which
 * the next location_update broadcast consumes.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 需要定位到当前位置时
 */
public class SendBaiDuLocate extends FragmentActivity {
    InfoWindow mInfoWindow=null;
    MapView mapView;
    GeoCoder mPoiSearch;
	private TextView sendButton;
    private String city;
    private String nickname;
    /**
     * Position that sendResult returns. It stays null while a geocode request is pending, and the
     * send button then shows a toast instead of finishing.
     */
    LatLng latLng;
    /**
     * Working copies of the coordinates; -1 from the intent extras marks coordinates that were not
     * passed.
     */
    double latitude;
    double longitude;
    String address;
    /**
     * Any non-empty value switches the screen to save mode and to the event marker icon in
     * showLocation.
     */
    String addEvent;
    // Set by a tap on the locate button; the next location update then moves the marker.
    boolean locating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map_locate);
        ViewUtils.inject(this);
        address=getIntent().getStringExtra("address");
        addEvent=getIntent().getStringExtra("addEvent");
        AppLogger.debug("--------->" + address+addEvent);
        sendButton=(TextView)findViewById(R.id.sendbd_send);
		mapView = (MapView) findViewById(R.id.bmapView);
        city=AppUtils.getApp().getLocationHelper().getCity();
        latitude=AppUtils.getApp().getLocationHelper().getLatitude();
        longitude=AppUtils.getApp().getLocationHelper().getLongitude();
        nickname=AppUtils.getApp().currentUser.getNickName();
         mPoiSearch = GeoCoder.newInstance(); 
         mPoiSearch.setOnGetGeoCodeResultListener(geoCoderListener); 
		// Example: addEvent "x" with address "Park Rd" and neither coordinate extra gives -1 for
		// both, so the code geocodes "Park Rd" in the helper's city and draws nothing until the
		// callback arrives.
		if (TextUtils.isEmpty(addEvent)){
			sendButton.setText(AppUtils.getString2(R.string.send));
	        address=AppUtils.getApp().getLocationHelper().getAddress();
			latLng=new LatLng(latitude, longitude);
			showLocation(latLng, address);
		}else {
			sendButton.setText(AppUtils.getString2(R.string.save));
			if (TextUtils.isEmpty(address)) {
				 address=AppUtils.getApp().getLocationHelper().getAddress();
				latLng=new LatLng(latitude, longitude);
				showLocation(latLng, address);
			}else {
				AppLogger.debug("mPoiSearch.geocode");
				latitude = getIntent().getDoubleExtra("address_latitude",-1);
				longitude = getIntent().getDoubleExtra("address_longitude",-1);
				// 没有传入坐标时按地址解析
				if (latitude == -1 && longitude == -1){
					 mPoiSearch.geocode(new GeoCodeOption().city(
							 city).address(address) );
				}else{
					latLng=new LatLng(latitude, longitude);
					showLocation(latLng, address);
				}

			}
		}
		 // 地图点击事件处理  
        mapView.getMap().setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				return false;
			}
		});
        mapView.getMap().setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng point) {
				if (mInfoWindow!=null) {
					mapView.getMap().hideInfoWindow();
					mInfoWindow=null;
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
        sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// latLng is still null when the geocode callback has not arrived yet.
				if (latLng!=null) {
					sendResult();
				}else {
					Toast.makeText(SendBaiDuLocate.this, R.string.sendbd_dontlocate, Toast.LENGTH_SHORT).show();
				}
			}
		}); 

	}

	/**
	 * Sends the coordinates from latLng rather than the latitude and longitude fields, which still
	 * hold -1 after a successful geocode.
	 */
	final void sendResult(){
		if (null != latLng ) {
			Intent intent=new Intent();
			intent.putExtra("address", address);
			intent.putExtra("latitude", latLng.latitude);
			intent.putExtra("longitude", latLng.longitude);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	

							    
	    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				
			}
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A null result or any error code counts as unresolvable. It falls back to the
				// location service's address, latitude and longitude.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					//详细地址无法解析,弹地图
					Toast.makeText(SendBaiDuLocate.this, R.string.cantsetanle, Toast.LENGTH_SHORT).show();
		        	
					// On failure, the helper's current position and address replace both latLng
					// and address, so sending still has a position.
					showCurrentLocation();
					AppLogger.debug("address:" + address);
				}
		        else {
		        	//详细地址可以解析
		        	latLng=result.getLocation();
		        	// The geocoded address becomes only the marker title; the address field keeps
		        	// the passed text, and sendResult returns that text.
		        	showLocation(latLng, result.getAddress());
					AppLogger.debug("address:" + address);
		        }
			}
	    };

	/**
	 * The parameters shadow the fields of the same name, so this method only draws and never
	 * changes what sendResult returns. The marker title falls back to the user's nickname when the
	 * address is empty.
	 */
	void showLocation(LatLng latLng,String address) {
		BitmapDescriptor bdA = null;
		if(TextUtils.isEmpty(addEvent)){
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
		}else{
			AppLogger.debug("movetoDestination");
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.img_add_eventdw);
		}
		MarkerOptions ooA = null;
        if (TextUtils.isEmpty(address)) {
        	ooA = new MarkerOptions().position(latLng).icon(bdA)
    		        .title(nickname);
		}else {
			ooA = new MarkerOptions().position(latLng).icon(bdA)
			        .title(address);
		}
		// Clearing first keeps a single marker on the map after repeated locates or a geocode
		// fallback.
		mapView.getMap().clear();
		mapView.getMap().addOverlay(ooA);

		// Zooms to three levels below the map's maximum; for example, a maximum of 21 gives 18,
		// centred on the new point.
		MapStatusUpdate u2 = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder()
						.zoom(mapView.getMap().getMaxZoomLevel() - 3).target(latLng)
						.build());
		mapView.getMap().animateMapStatus(u2);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with the registration in onStart.
        unregisterReceiver(locationReceiver);
        // Drops a pending failure toast so it cannot run against a destroyed activity.
        AppUtils.getMainHandler().removeCallbacks(locateRunnable);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mapView.onPause();
    }

    @Override
	protected void onStart() {
		super.onStart();
		// The action string must match the one checked in locationReceiver's onReceive.
		registerReceiver(locationReceiver, new IntentFilter(
				"com.belrenia.bealinks.action.location_update"));
	}

    @OnClick(R.id.iv_locate)
    public void requestLoaction(View v) {
         AppUtils.getApp().getLocationHelper().startLocation();
         // The flag is set after the request starts; only a broadcast that arrives while it is
         // true moves the marker.
         locating = true;
        // The failure toast is scheduled 5000 ms after the tap; only onDestroy removes it.
        AppUtils.getMainHandler().postDelayed(locateRunnable,
                    5000L);
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the location_update that follows a tap on the locate button moves the marker
            // and the position to send to the service's latitude, longitude and address.
            if ("com.belrenia.bealinks.action.location_update".equals(action) && locating) {
                // Cleared before redrawing so that one tap gives at most one move.
                locating = false;
                showCurrentLocation();
            }
        }
    };

    /**
     * Takes the location service's position and address as the one to send, and marks it.
     */
    void showCurrentLocation() {
        // Refreshes all three values from the helper together, so the sent position and address
        // come from the same update.
        latitude=AppUtils.getApp().getLocationHelper().getLatitude();
        longitude=AppUtils.getApp().getLocationHelper().getLongitude();
        latLng=new LatLng(latitude, longitude);
        address=AppUtils.getApp().getLocationHelper().getAddress();
        showLocation(latLng, address);
    }

    /**
     * Only shows the locating_failed toast; it changes no position state.
     */
    Runnable locateRunnable = new Runnable() {
        public void run() {
            Toast.makeText(SendBaiDuLocate.this,
                    getString(R.string.locating_failed), Toast.LENGTH_SHORT).show();
        }
    };
}
