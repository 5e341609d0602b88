/*
 * Runs the settings screen. Three check boxes mirror stored flags and write them back on every
 * toggle, taps open other screens or dialogs, and a bound CoreService lets logging out end the
 * chat session. onCreate injects the views first, then fills the boxes before attaching listeners,
 * so those first setChecked calls neither write nor prompt. It binds the service last, and
 * onDestroy unbinds it. Checking the close-actions box is settled only when its confirmation
 * dialog is dismissed.
 */
package com.belrenia.bealinks.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.cardcast.BlacklistActivity;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置: password, language, beacon action switches, message notices, updates, about, log out.
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Whether the user confirmed the last question asked.
	 */
	static class ConfirmFlags {
		/**
		 * Starts false and is read by the dismiss listener in confirmCloseActions. Only the
		 * positive button's listener is handed this object, so closing the dialog any other way
		 * leaves it false.
		 */
		boolean confirmed;
	}

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.setting_update_dot)
	View updateDot;
	@ViewInject(R.id.setting_close_actions)
	private CheckBox closeActionsBox;
	@ViewInject(R.id.setting_only_scan_with_me)
	private CheckBox onlyScanWithMeBox;
	@ViewInject(R.id.setting_mute_chats)
	private CheckBox muteChatsBox;

	/**
	 * Null until it is assigned after binding; performLogout does nothing while it is null.
	 */
	CoreService coreService;
	/**
	 * Language key read when the dialog opens, with langChangeFollowSystem passed as the default.
	 */
	String selectedLang;
	/**
	 * This same instance must go to unbindService in onDestroy.
	 */
	private final CoreServiceConnection connection = new CoreServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().hide();
		// Must run before any injected field is used, or they are still null.
		ViewUtils.inject(this);
		titleView.setText(R.string.setting_title);
		AppPrefs prefs = AppPrefs.getInstance(this);
		// The dot shows only when a newer version has been stored as found; the default is false.
		updateDot.setVisibility(prefs.hasNewVersion(false) ? View.VISIBLE : View.GONE);
		closeActionsBox.setChecked(prefs.isCloseAllActions(false));
		onlyScanWithMeBox.setChecked(prefs.isOnlyScanWithMe(false));
		// This flag lives in the application preferences under "shiledchatAll", not in AppPrefs.
		muteChatsBox.setChecked(BaseApplication.getAppPreferences().getBoolean("shiledchatAll", false));
		closeActionsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Unchecking is written at once. Checking prompts only while the stored value is
				// still false. The box stays checked until the dialog's dismissal sets both the
				// stored value and the box.
				if (!isChecked) {
					AppPrefs.getInstance(context).setCloseAllActions(false);
				} else if (!AppPrefs.getInstance(context).isCloseAllActions(false)) {
					confirmCloseActions();
				}
			}
		});
		onlyScanWithMeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				AppPrefs.getInstance(context).setOnlyScanWithMe(isChecked);
			}
		});
		muteChatsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				BaseApplication.getAppPreferences().edit().putBoolean("shiledchatAll", isChecked).apply();
			}
		});
		// BIND_AUTO_CREATE starts the service if it is not running; the binding lasts until
		// onDestroy.
		bindService(CoreService.getLaunchIntent(), connection, Context.BIND_AUTO_CREATE);
	}

	@OnClick(R.id.ll_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.setting_change_pwd)
	public void changePassword(View v) {
		startActivity(new Intent(this, ChangePwdActivity.class));
	}

	@OnClick(R.id.setting_blacklist)
	public void blacklist(View v) {
		startActivity(new Intent(this, BlacklistActivity.class));
	}

	@OnClick(R.id.setting_about)
	public void about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	@OnClick(R.id.setting_check_update)
	public void checkUpdate(View v) {
		BDAutoUpdateSDK.cpUpdateCheck(this, new SettingUpdateCheckCallback(this));
	}

	@OnClick(R.id.setting_language)
	public void chooseLanguage(View v) {
		View content = View.inflate(this, R.layout.dialog_language, null);
		RadioGroup group = (RadioGroup) content.findViewById(R.id.lang_group);
		RadioButton followSystem = (RadioButton) content.findViewById(R.id.lang_follow_system);
		RadioButton zhCn = (RadioButton) content.findViewById(R.id.lang_zh_cn);
		RadioButton zhTw = (RadioButton) content.findViewById(R.id.lang_zh_tw);
		RadioButton zhHk = (RadioButton) content.findViewById(R.id.lang_zh_hk);
		RadioButton en = (RadioButton) content.findViewById(R.id.lang_en);
		// Checks the radio button of the stored key; a key matching none of the five leaves all
		// unchecked.
		selectedLang = AppPrefs.getInstance(this).getAppLang("langChangeFollowSystem");
		// buttons and langs are parallel by index, e.g. a stored "langChangeZHrTW" checks zhTw
		// only.
		RadioButton[] buttons = {followSystem, zhCn, zhTw, zhHk, en};
		String[] langs = {"langChangeFollowSystem", "langChangeZHCN", "langChangeZHrTW", "langChangeZHrHK", "langChangeEn"};
		for (int i = 0; i < langs.length; i++) {
			buttons[i].setChecked(langs[i].equals(selectedLang));
		}
		group.setOnCheckedChangeListener(new LanguageCheckedListener(this, followSystem, zhCn, zhTw, zhHk, en));
		// Cancel just dismisses; the positive button hands the choice to
		// LanguageChangeConfirmListener.
		new AlertDialog.Builder(this).setTitle(R.string.setting_language).setView(content)
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.setPositiveButton(R.string.sure, new LanguageChangeConfirmListener(this)).show();
	}

	@OnClick(R.id.setting_logout)
	public void logout(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.setting_logout_prompt)
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.setPositiveButton(R.string.sure, new LogoutConfirmListener(this)).show();
	}

	/**
	 * Turning all beacon actions off is asked first; the switch goes back when the user does not
	 * confirm.
	 */
	private void confirmCloseActions() {
		// A fresh holder for each dialog, final so the anonymous dismiss listener can read it.
		final ConfirmFlags flags = new ConfirmFlags();
		new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.setting_close_actions_prompt)
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.setPositiveButton(R.string.sure, new ConfirmClickListener(flags))
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs after either button or a back press. Example: cancel leaves
						// confirmed false, so false is stored and the box is unchecked, which
						// fires its listener with false once more.
						AppPrefs.getInstance(context).setCloseAllActions(flags.confirmed);
						closeActionsBox.setChecked(flags.confirmed);
					}
				}).show();
	}

	/**
	 * Ends the chat session of this user.
	 */
	void performLogout() {
		if (coreService != null) {
			coreService.logout();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the superclass tears the activity down.
		unbindService(connection);
		super.onDestroy();
	}
}
