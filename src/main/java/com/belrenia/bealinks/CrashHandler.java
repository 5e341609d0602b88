/*
 * Uncaught-exception handler installed by BaseApplication. It reports the error to analytics and
 * the log, and shows a toast from a separate thread. It then waits two seconds so the toast can
 * appear, schedules SplashActivity through AlarmManager to open one second later, and calls
 * destroyApp, which kills the process.
 */
package com.belrenia.bealinks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.AppLogger;
import com.umeng.analytics.MobclickAgent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		reportException(ex);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 一秒后重新启动SplashActivity
		Intent intent = new Intent(AppUtils.getApp(), SplashActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(AppUtils.getApp(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) AppUtils.getApp().getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake a sleeping device; the alarm fires at wall-clock time now + 1000 ms,
		// after destroyApp has killed this process.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		AppUtils.getApp().destroyApp();
	}

	private boolean reportException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		MobclickAgent.reportError(AppUtils.getApp(), ex);
		AppLogger.error("错误信息 : " + ex.getMessage() + "    " + ex.toString());
		new CrashToastThread(this).start();
		return true;
	}
}
