// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the map
// view. No map is rendered; the view is an empty frame that owns a BaiduMap holding what the app
// puts on it. The lifecycle calls have nothing to pause or release.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
