/*
 * Keeps MainActivity's coreService pointing at the bound CoreService: it is set from the local
 * binder when the bind completes and cleared to null when the service disconnects, so it is null
 * before and after.
 */
package com.belrenia.bealinks.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.xmpp.CoreService;

class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.coreService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.coreService = ((CoreService.LocalBinder) service).getService();
	}
}
