/*
 * Reports whether there is an active network that says it is available. A null context or no
 * active network gives false.
 */
package com.zalvania.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	static public boolean isNetworkAvailable(Context context) { 
		boolean netstate = false;
		if (context !=null) {
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo info = cManager.getActiveNetworkInfo();  
			if (info != null) {
				netstate = info.isAvailable();  
			} else {
				netstate = false;
			}
		} else {
			netstate = false;
		}
		return netstate;
	}
}
