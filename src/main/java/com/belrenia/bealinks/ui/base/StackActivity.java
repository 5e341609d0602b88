/*
 * Base activity that locks portrait, registers in ActivityStack and applies the language stored in
 * AppPrefs on create. On destroy it leaves the stack. If it is finishing and no registered
 * activity remains, it tells the application to destroyApp.
 */
package com.belrenia.bealinks.ui.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.util.AppUtils;

import java.util.Locale;

public class StackActivity extends DefaultResourceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityStack.getInstance().addActivity(this);
		this.applyLanguage();
	}

	/**
	 * 根据用户设置加载对应语言
	 */
	private void applyLanguage() {
		String langConfig = AppPrefs.getInstance(this).getAppLang(
				"langChangeFollowSystem");
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		// Locale.getDefault() 取出来的默认参数跟手机安装的系统内容一直。
		Locale appLocale = Locale.getDefault();
		// Any stored value not matched below, including langChangeFollowSystem, keeps the system
		// default locale.
		if ("langChangeZHCN".equals(langConfig)) {
			appLocale = Locale.SIMPLIFIED_CHINESE;
		} else if ("langChangeZHrHK".equals(langConfig)) {
			// The HK and TW choices both map to TRADITIONAL_CHINESE, so they load the same
			// resources.
			appLocale = Locale.TRADITIONAL_CHINESE;
		} else if ("langChangeZHrTW".equals(langConfig)) {
			appLocale = Locale.TRADITIONAL_CHINESE;
		} else if ("langChangeEn".equals(langConfig)) {
			appLocale = Locale.ENGLISH;
		}
		config.locale = appLocale;
		// Updates these Resources in place; DefaultResourceActivity.getResources copies the
		// current locale back on each call, so the choice persists.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		// isFinishing separates a real close from a recreation, and only a real close of the last
		// activity ends the app.
		if (this.isFinishing()) {
			if (!ActivityStack.getInstance().hasActivities()) {
				AppUtils.getApp().destroyApp();
			}
		}
	}
}
