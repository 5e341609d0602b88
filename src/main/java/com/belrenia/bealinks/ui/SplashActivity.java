package com.belrenia.bealinks.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.account.DataDownloadActivity;
import com.belrenia.bealinks.ui.account.LoginAndRegisterActivity;
import com.belrenia.bealinks.ui.account.LoginHistoryActivity;
import com.belrenia.bealinks.ui.base.BaseActivity;

/**
 * The launcher: shows the start screen for a moment, then the screen the stored login leads to.
 */
public class SplashActivity extends BaseActivity {

	private static final long SPLASH_TIME = 1500;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getSupportActionBar().hide();
		// The target is chosen now, before the delay, so the stored login is read and restored
		// while the start screen shows.
		handler.postDelayed(new SplashNavigator(this, chooseTarget()), SPLASH_TIME);
	}

	/**
	 * No valid stored user: log in or register. A stored user without a session: log in again as
	 * that user. A session: the main screen, or the data download first if the last one did not
	 * finish.
	 */
	private Class chooseTarget() {
		LoginPrefs prefs = LoginPrefs.getInstance(this);
		User user = UserDao.getInstance().getUserByUserId(prefs.getUserId(""));
		if (!ChatDataCleaner.checkUser(user)) {
			return LoginAndRegisterActivity.class;
		}
		String accessToken = prefs.getAccessToken("");
		if (TextUtils.isEmpty(accessToken)) {
			return LoginHistoryActivity.class;
		}
		// The session is set from the stored user and token before the next screen opens.
		ChatDataCleaner.restoreLogin(user, accessToken);
		// getUpdate defaults to true: with no flag stored, the main screen opens.
		return prefs.getUpdate(true) ? MainActivity.class : DataDownloadActivity.class;
	}

	@Override
	protected void onDestroy() {
		// Drops the pending navigation, so leaving within the 1.5 s opens no other screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
