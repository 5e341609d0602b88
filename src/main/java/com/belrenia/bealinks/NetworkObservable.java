/*
 * Tracks whether a mobile or Wi-Fi connection is up and passes changes on to registered
 * NetworkListeners. The constructor reads the current state and registers NetworkChangeReceiver
 * for connectivity broadcasts. release unregisters that receiver at most once and drops all
 * listeners; BaseApplication creates one instance in onCreate and releases it in destroyApp.
 */
package com.belrenia.bealinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Observable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 监听手机的网络情况
 */
public class NetworkObservable extends Observable<NetworkObservable.NetworkListener> {

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	private ConnectivityManager connectivityManager;

	boolean networkActive;

	private android.content.Context context;
	private boolean registered;

	/**
	 * 根据ConnectivityManager，检查网络是否处于活动状态。
	 * 
	 * @return 如果处于活动状态则返回true，反之为false
	 */
	final boolean checkNetworkActive() {
		// Check both Data and Wifi
		NetworkInfo dataNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A null NetworkInfo, as on a device without that radio, counts as disconnected; either
		// network being connected makes the result true.
		boolean isDataNetworkAvailable = dataNetwork != null ? dataNetwork.isConnected() : false;
		boolean isWifiNetworkAvailable = wifiNetwork != null ? wifiNetwork.isConnected() : false;
		boolean isActive = isDataNetworkAvailable || isWifiNetworkAvailable;
		return isActive;
	}

	/**
	 * 网路改变通知
	 * 
	 * @param isConnected
	 *            当前手机网络状态
	 */
	public void notifyNetworkChanged(boolean isConnected) {
		// Walking from the last index down means a listener that unregisters itself during its
		// callback does not make the loop skip the next one. The lock is reentrant, so such a call
		// from the same thread does not block. This method does not change networkActive.
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onNetworkChanged(isConnected);
			}
		}
	}

	NetworkObservable(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkActive = checkNetworkActive();
		Log.d("roamer", "mIsNetWorkActive:" + networkActive);
		context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registered = true;
	}

	/**
	 * 注销网络监听广播
	 */
	public void release() {
		// The registered flag prevents a second unregisterReceiver, which would throw
		// IllegalArgumentException.
		if (registered && context != null) {
			context.unregisterReceiver(networkReceiver);
			registered = false;
		}
		super.unregisterAll();
	}

	/**
	 * 返回当前手机网络状态
	 */
	public boolean isNetworkActive() {
		return networkActive;
	}

	public interface NetworkListener {
		/**
		 * Notify network changed
		 * 
		 * @param isConnected
		 */
		void onNetworkChanged(boolean isConnected);
	}
}
