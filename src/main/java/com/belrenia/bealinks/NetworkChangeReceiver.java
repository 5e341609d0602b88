/*
 * Receives system broadcasts but acts only on CONNECTIVITY_ACTION. The last known network state
 * lives in the shared observable's networkActive field, and this receiver reads and updates that
 * field.
 */
package com.belrenia.bealinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：网络状态真的改变时，更新NetworkObservable并通知它的监听者
 */
class NetworkChangeReceiver extends BroadcastReceiver {

	final NetworkObservable observable;

	NetworkChangeReceiver(NetworkObservable observable) {
		this.observable = observable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			boolean isActive = observable.checkNetworkActive();
			// Comparing with the stored value keeps repeated broadcasts that don't change the
			// state from reaching notifyNetworkChanged, and the value is written before notifying.
			if (observable.networkActive != isActive) {
				observable.networkActive = isActive;
				observable.notifyNetworkChanged(isActive);
			}
		}
	}
}
