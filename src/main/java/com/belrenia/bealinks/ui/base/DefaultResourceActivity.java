package com.belrenia.bealinks.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.ActionBarActivity;

/**
 * 多语言支持
 *
 */
public class DefaultResourceActivity extends ActionBarActivity {
	/**
	 * One shared, empty Configuration is applied on every getResources call.
	 */
	private static Configuration config;

	static {
		config = new Configuration();
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return resources;
	}
}
