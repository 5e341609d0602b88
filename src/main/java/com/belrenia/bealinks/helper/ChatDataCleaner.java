package com.belrenia.bealinks.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.JsonCacheDao;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.account.LoginHistoryActivity;
import com.belrenia.bealinks.ui.base.ActivityStack;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.xmpp.CoreService;

/**
 * The login session and its data: kept after a login or a registration, brought back at start,
 * ended at logout, and its stale cached data dropped.
 */
public class ChatDataCleaner {

	/**
	 * A stored user can log in again when it has an id and a phone number.
	 */
	public static boolean checkUser(User user) {
		return user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getTelephone());
	}

	/**
	 * Keeps the user (with the md5 password, which also logs in to chat) and the session from a
	 * login or registration reply. False when the reply holds no session or the user cannot be
	 * stored.
	 */
	public static boolean saveLoginInfo(Context context, String telephone, String password,
			ObjectResult<LoginRegisterResult> result) {
		LoginRegisterResult login = result.getData();
		// Without a user id and an access token there is no session to keep, so nothing is stored.
		if (login == null || TextUtils.isEmpty(login.getUserId()) || TextUtils.isEmpty(login.getAccess_token())) {
			return false;
		}
		// An existing row is reused, so its other columns stay. Only the phone, the password and a
		// non-empty nickname change.
		User user = UserDao.getInstance().getUserByUserId(login.getUserId());
		if (user == null) {
			user = new User();
			user.setUserId(login.getUserId());
		}
		user.setTelephone(telephone);
		user.setPassword(password);
		if (!TextUtils.isEmpty(login.getNickName())) {
			user.setNickName(login.getNickName());
		}
		// The prefs are written only after the user is stored, so a failed store leaves the
		// earlier session untouched.
		if (!UserDao.getInstance().updateByUser(user)) {
			return false;
		}
		LoginPrefs prefs = LoginPrefs.getInstance(context);
		prefs.setUserId(user.getUserId());
		prefs.setTelephone(telephone);
		prefs.setAccessToken(login.getAccess_token());
		prefs.setExpiresIn(login.getExpires_in());
		restoreLogin(user, login.getAccess_token());
		return true;
	}

	/**
	 * Makes the user and session current for the requests of this run.
	 */
	public static void restoreLogin(User user, String accessToken) {
		BaseApplication app = AppUtils.getApp();
		app.currentUser = user;
		app.accessToken = accessToken;
		// For example, token "abc" gives the cookie "access_token=abc".
		app.cookie = "access_token=" + accessToken;
	}

	/**
	 * Ends the session whose login was just cleared: stops the chat service, closes every screen
	 * and opens the login of the remembered user.
	 */
	public static void clearChatData(Context context) {
		context.stopService(new Intent(context, CoreService.class));
		BaseApplication app = AppUtils.getApp();
		app.accessToken = null;
		app.cookie = null;
		// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
		context.startActivity(new Intent(context, LoginHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		ActivityStack.getInstance().finishAll();
	}

	/**
	 * Logs out: the stored session goes, the user is remembered.
	 */
	public static void logout(Context context) {
		// The prefs are cleared before the screens close. The User row stays, so the user is still
		// remembered.
		LoginPrefs.getInstance(context).clear();
		clearChatData(context);
	}

	/**
	 * Drops cached server replies that are out of date.
	 */
	public static void clean(Context context) {
		JsonCacheDao.getInstance().deleteJsonCacheTimeot();
	}
}
