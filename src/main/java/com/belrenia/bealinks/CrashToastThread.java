/*
 * Shows the crash toast on its own thread, which calls Looper.prepare because Toast needs a Looper
 * on the calling thread; Looper.loop then keeps the thread alive until the process ends.
 */
package com.belrenia.bealinks;

import android.os.Looper;
import android.widget.Toast;

import com.belrenia.bealinks.util.AppUtils;

/**
 * 在新线程中弹出崩溃提示
 */

class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler crashhandler) {
		super();
		this.handler = crashhandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(AppUtils.getApp(), "很抱歉,程序出现异常,一秒钟后重启.", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
