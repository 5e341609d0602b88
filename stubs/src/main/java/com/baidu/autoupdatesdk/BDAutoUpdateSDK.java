// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk), not served: there is no Baidu
// update server here, so every check finds no update. The answer comes later on the main thread:
// a CPCheckUpdateCallback gets null update infos, a UICheckUpdateCallback hears that the check is
// over (with no update there is no update dialog to show).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	private BDAutoUpdateSDK() {
	}

	/**
	 * Checks for an update and hands the result to the app, which shows it itself.
	 */
	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always null and no server is asked; Baidu's SDK asks its update server.
				callback.onCheckUpdateCallback(null, null);
			}
		});
	}

	/**
	 * Checks for an update, showing the SDK's own update dialog when there is one.
	 */
	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckComplete();
			}
		});
	}
}
