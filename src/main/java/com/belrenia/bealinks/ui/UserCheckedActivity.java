package com.belrenia.bealinks.ui;

import android.content.Intent;
import android.os.Bundle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.account.LoginHistoryActivity;
import com.belrenia.bealinks.ui.base.ActivityStack;
import com.belrenia.bealinks.ui.base.BaseActivity;

/**
 * Tells the user that this account's session is no longer valid here, and offers to log out or to
 * log in again.
 */
public class UserCheckedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_checked);
		getSupportActionBar().hide();
		findViewById(R.id.user_checked_logout).setOnClickListener(new UserCheckedLogoutListener(this));
		findViewById(R.id.user_checked_close).setOnClickListener(new UserCheckedCloseListener(this));
	}

	/**
	 * Back to the login of the remembered user, with every other screen closed.
	 */
	void redirectToLogin() {
		// Started before finishAll, so the app has a screen to show once the others close.
		startActivity(new Intent(this, LoginHistoryActivity.class));
		// Every other screen goes, so back cannot return to a screen of the invalid session.
		ActivityStack.getInstance().finishAll();
	}
}
