/*
 * Watches the system ACTION_CLOSE_SYSTEM_DIALOGS broadcast and turns its "reason" extra into
 * home-key or recent-apps callbacks; it does not inspect network state. setListener must run
 * before register, because that is where the inner receiver is created. Until then, register and
 * unregister do nothing. The receiver reads the listener field each time a broadcast is delivered.
 */
package com.belrenia.bealinks.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ConnectivityMonitor {

	private Context context;
	private NetworkStateListener listener;
	private HomeReceiver homeReceiver;
	private IntentFilter filter;
	
	public ConnectivityMonitor(Context context) {
		super();
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	
	public void setListener(NetworkStateListener listener) {
		this.listener = listener;
		homeReceiver = new HomeReceiver();
	}
	
	public void register(){
		try {
			if (homeReceiver!=null) {
				context.registerReceiver(homeReceiver, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unregister(){
		// Errors, such as unregistering a receiver that Android never registered (reported as
		// IllegalArgumentException), are printed instead of thrown.
		try {
			if (homeReceiver!=null) {
				context.unregisterReceiver(homeReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class HomeReceiver extends BroadcastReceiver {
		final String reasonKey = "reason";
		final String globalActionsKey = "globalactions";
		final String recentAppsKey = "recentapps";
		final String homeKey = "homekey";

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				if (reason != null) {
					Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
					if (listener != null) {
						// Only "homekey" and "recentapps" reach the listener; other reasons,
						// including "globalactions", are only logged.
						if (reason.equals(homeKey))
							listener.onHomeKeyPressed();
						else if (reason.equals(recentAppsKey))
							listener.onRecentAppsPressed();
					}
				}
			}
		}
	}

	public interface NetworkStateListener{
		public void onRecentAppsPressed();
		public void onHomeKeyPressed();
	}
}
