package com.belrenia.bealinks.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.util.AppUtils;

/**
 * A screen with a back action in its action bar, and the app's server addresses and user at hand.
 */
public class ActionBackActivity extends StackActivity {

	public Context context;
	/** The server addresses; screens read them under each of these names. */
	public ConfigFactory config;
	public ConfigFactory appConfig;
	public ConfigFactory apiUrls;
	public String loginUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		config = appConfig = apiUrls = AppUtils.getApp().getConfig();
		// The current user must already be set when any such screen opens.
		loginUserId = AppUtils.getApp().currentUser.getUserId();
		ActionBar actionBar = getSupportActionBar();
		// A screen without an action bar gets no back arrow, but a home item still reaches
		// onOptionsItemSelected.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * The back action of the action bar; returns true when the screen handled it itself.
	 */
	protected boolean handleBackAction() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (!handleBackAction()) {
				finish();
			}
			// Home is consumed either way, so the parent class never sees it.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
