// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the
// geocoder. There is no Baidu geocoding service here; the only place it knows is the one the
// location stand-in last reported from the app's setting file (com.baidu.location.LocationSetting).
// Each request is answered later on the main thread, to the listener set at that time: with that
// place when it is the one asked about, otherwise with RESULT_NOT_FOUND and no data. After
// destroy() nothing is answered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

	/** Positions closer than this, in metres, are the same place. */
	private static final double SAME_PLACE_DISTANCE = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the position of an address: known only when it is the whole address of the reported
	 * place.
	 */
	public void geocode(final GeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				BDLocation known = LocationSetting.last();
				if (known != null && known.getAddrStr().equals(option.address)) {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
							new LatLng(known.getLatitude(), known.getLongitude()), option.address));
				} else {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
				}
			}
		});
	}

	/**
	 * Finds the address of a position: known only when it is the reported place; the answer then
	 * has the position asked about and that place's address.
	 */
	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				BDLocation known = LocationSetting.last();
				if (known != null && DistanceUtil.getDistance(option.location,
						new LatLng(known.getLatitude(), known.getLongitude())) < SAME_PLACE_DISTANCE) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
							option.location, known.getAddrStr()));
				} else {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
