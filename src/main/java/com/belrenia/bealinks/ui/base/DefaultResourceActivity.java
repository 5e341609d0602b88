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
	 * One shared Configuration, empty but for the current locale, is applied on every getResources
	 * call.
	 */
	private static Configuration config;

	static {
		config = new Configuration();
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// an empty locale would fall back to the system's and undo the one StackActivity chose
		config.locale = resources.getConfiguration().locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return resources;
	}
}
