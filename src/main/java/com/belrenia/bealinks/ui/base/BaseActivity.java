/*
 * Common base for app screens. On create it keeps the screen on, locks portrait, registers with
 * the application and takes the shared request queue. Every request queued through addRequest is
 * tagged with a per-instance string, so onDestroy can cancel them together. The resumed activity
 * is tracked in a static field that is set in onResume and cleared in onPause, and resume and
 * pause are also reported to the analytics agent.
 */
package com.belrenia.bealinks.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.volley.Request;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.FastVolley;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends ActionBackActivity {

	private FastVolley volley;
	/**
	 * Hex identity hash plus "@"; for example, a hash of 255 gives "ff@".
	 */
	private String requestTag = Integer.toHexString(hashCode()) + "@";
	/**
	 * Static, so it holds at most one activity and is null between a pause and the next resume.
	 */
	private static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((BaseApplication) this.getApplication()).addActivity(this);
		this.volley = AppUtils.getApp().getRequestQueue();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		((BaseApplication) this.getApplication()).removeActivity(this);
		// Cancels everything this activity queued with its tag, before the superclass teardown.
		this.volley.cancelAll(this.requestTag);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentActivity = null;
		MobclickAgent.onPause(this);
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public void addRequest(Request<?> request) {
		this.volley.addDefaultRequest(this.requestTag, request);
	}

	public void cancelRequests(Object tag) {
		// Passes both this activity's tag and the caller's tag to the queue's cancel.
		this.volley.cancelAll(this.requestTag, tag);
	}
}
