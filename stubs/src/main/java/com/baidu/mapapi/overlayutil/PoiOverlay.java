// Stand-in for the overlay helper of the Baidu map SDK (com.baidu.mapapi.overlayutil, sample code
// shipped with the SDK, not served; the SDK needs native code): puts the places of a PoiResult on a
// BaiduMap as markers, and turns a click on one of those markers into onPoiClick(index).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/**
	 * Adds one marker for each place of the result.
	 */
	public void addToMap() {
		for (PoiInfo info : poiResult.getAllPoi()) {
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(info.location)));
		}
	}

	/**
	 * Centres the map on the added markers, at the zoom level where their span fills about one
	 * 256-pixel tile (360 degrees at level 0, half as many at each level up), at most the map's
	 * highest level.
	 */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		double span = Math.max(north - south, east - west);
		float zoom = baiduMap.getMaxZoomLevel();
		if (span > 0) {
			zoom = (float) Math.min(zoom, Math.log(360 / span) / Math.log(2));
		}
		LatLng centre = new LatLng((south + north) / 2, (west + east) / 2);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(centre).zoom(zoom).build()));
	}

	/**
	 * A click on the marker of the place at this index of getPoiResult().getAllPoi().
	 *
	 * @return true when the click is consumed
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
