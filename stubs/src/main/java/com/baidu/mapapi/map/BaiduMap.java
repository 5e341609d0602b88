// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the map
// model behind a MapView. It keeps the markers added, the shown info window, the current map
// status and the click listeners; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** Highest zoom level of the map. */
	private static final float MAX_ZOOM_LEVEL = 21f;

	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MapStatus mapStatus;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap() {
	}

	/**
	 * Puts a marker on the map and returns it.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Removes every marker and the info window.
	 */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/**
	 * Click listeners are only stored, never called, here; the Baidu map calls them on taps.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public interface OnMarkerClickListener {
		/**
		 * @return true when the click is consumed
		 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/**
		 * @return true when the click is consumed
		 */
		boolean onMapPoiClick(MapPoi poi);
	}
}
