// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: a support
// fragment whose view is a MapView (see MapView: nothing is rendered).
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	/**
	 * The map of the fragment's view; the view exists once the fragment is in its layout.
	 */
	public BaiduMap getBaiduMap() {
		return mapView.getMap();
	}
}
