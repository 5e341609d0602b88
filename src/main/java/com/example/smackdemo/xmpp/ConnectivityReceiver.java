/*
 * Broadcast receiver that reacts to connectivity changes for ConnectionManager and acts only when
 * the network's active state actually flips. Going offline interrupts a running connect thread.
 * Coming online logs in again with the stored credentials if shouldLogin agrees. In both cases the
 * new state is passed on to the reconnection manager.
 */
package com.example.smackdemo.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 监听网络变化的 receiver
class ConnectivityReceiver extends BroadcastReceiver {

	final ConnectionManager manager;

	ConnectivityReceiver(ConnectionManager connectionManager) {
		this.manager = connectionManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 网络变化了，获取当前网络状态
			boolean isNetWorkActive = manager.isNetworkActive();
			// 网络状态改变了
			if (manager.networkActive != isNetWorkActive) {
				Log.d("roamer", "网络状态改变了");
				manager.networkActive = isNetWorkActive;
				// 网络断开
				if (!manager.networkActive) {
					if (manager.connectThread != null && manager.connectThread.isAlive()) {
						manager.connectThread.interrupt();
					}
				}
				// 网络连接,连接断开了
				else if (manager.shouldLogin()) {
					manager.login(manager.loginUserId, manager.loginPassword);
				}
				manager.reconnectionManager.setNetworkActive(manager.networkActive);

			}
		}
	}
}
