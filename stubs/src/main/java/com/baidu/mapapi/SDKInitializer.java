// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served and needs native code: the
// initializer. There is no native engine to load, so initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
