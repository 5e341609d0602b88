/*
 * Login screen for a user who has logged in on this device before. onCreate loads the remembered
 * user by the saved user id; if ChatDataCleaner.checkUser rejects that user, LoginActivity opens
 * instead and this screen finishes without setting a layout. Otherwise the avatar and a masked
 * phone number are shown, and the login button sends an MD5-hashed password and phone with device
 * and location details. Registration and account switching both start with request code 0, and a
 * RESULT_OK from either one finishes this screen.
 */
package com.belrenia.bealinks.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.base.ActivityStack;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.DeviceInfo;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/*
* 有本地登录记录后的登录页面
* */

public class LoginHistoryActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Filled by ViewUtils.inject, which runs only on the branch where this user passed checkUser.
	 */
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	/**
	 * initViews dereferences this user and its telephone, so it may only run after checkUser has
	 * accepted the user.
	 */
	User currentUser;
	
	/**
	 * The unmasked number; login hashes this value rather than the masked text shown in phoneEdit.
	 */
	String telephone;
	
	private EditText phoneEdit;
	private EditText passwordEdit;
	private ImageView avatarImage;
	private int userType;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//用户类型
		userType = BaseApplication.getInstance().currentUser.getUserType();
		
		String userId = LoginPrefs.getInstance(this).getUserId("");
		currentUser = UserDao.getInstance().getUserByUserId(userId);
		
		// On rejection the layout is never set and initViews never runs, so only the redirect to
		// LoginActivity happens.
		if (!ChatDataCleaner.checkUser(currentUser)){
			Intent intent = new Intent(this, LoginActivity.class);
			overridePendingTransition(0, 0);
			startActivity(intent);
			finish();
		} else {
		
			setContentView(R.layout.activity_login_history);
			// Injection must follow setContentView so the annotated ids can be found in the
			// inflated layout.
			ViewUtils.inject(this);
			
			initViews();
        }
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_login_history, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back closes every activity held by ActivityStack, not just this screen.
		ActivityStack.getInstance().finishAll();
	}
	
	private void initViews(){
		
		getSupportActionBar().hide();
		((TextView)findViewById(R.id.tv_text)).setText(getString(R.string.app_name));
		
		avatarImage = (ImageView)findViewById(R.id.avatar_img);
		passwordEdit = (EditText)findViewById(R.id.password_edit);
		phoneEdit = (EditText)findViewById(R.id.phone_numer_edit);
		
		findViewById(R.id.register_account_btn).setOnClickListener(this);
		findViewById(R.id.forget_password_btn).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		
		// The default avatar is set first so the view shows something until the loader replaces
		// it, or if loading fails.
		avatarImage.setImageResource(R.drawable.avatar_normal);
		ImageLoadHelper.getInstance().displayImage(currentUser.getUserId(), avatarImage, true);
		
		// Keeps the first and last four digits and masks the middle: 13812345678 splits into 1381,
		// 234 and 5678 and becomes 1381***5678. Numbers shorter than nine digits do not match and
		// are shown unchanged.
		String tmpPhone = currentUser.getTelephone().replaceAll("(\\d{4})(\\d+)(\\d{4})", "$1***$3");
		phoneEdit.setText(tmpPhone);
		AppLogger.debug(currentUser.getTelephone());
		telephone = currentUser.getTelephone();
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		// Registered here and removed in onDestroy; the field initialiser has already created
		// layoutListener by the time onCreate runs.
		phoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	// 当键盘弹出隐藏的时候会调用此方法。
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The null checks cover the redirect path, where initViews never ran and phoneEdit is
		// still null; clearing the field prevents a second removal.
		if (phoneEdit != null && layoutListener != null){
			phoneEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			layoutListener = null;
		}
	}
	
	//请求登录
	private void login(){
		
		String password = passwordEdit.getText().toString().trim();
		
		// An empty trimmed password does nothing: no dialog, no request and no message.
		if(!TextUtils.isEmpty(password)){
			
			String pwd = new String(Md5Util.md5(password));
			
			ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), true);
			// Cancelling the dialog reaches LoginHistoryCancelListener; the "login" tag set below
			// lets in-flight requests be cancelled by that name.
			dialog.setOnCancelListener(new LoginHistoryCancelListener(this));
			ProgressDialogUtil.showDialog(dialog);
			
			Map<String, String> params = new HashMap<String, String>();
			// The stored full number is hashed before sending, never the masked text in the edit
			// box.
			params.put("telephone", Md5Util.md5(telephone));
			params.put("password", pwd);
			params.put("model", DeviceInfo.getDeviceModel());
			params.put("osVersion", DeviceInfo.getOsVersion());
			params.put("serial", DeviceInfo.getDeviceId(context));
			
			double latitude = BaseApplication.getInstance().getLocationHelper().getLatitude();
			double longitude = BaseApplication.getInstance().getLocationHelper().getLongitude();
			// Zero is treated as no location fix, so an exact 0 is left out; each coordinate is
			// checked separately, so one can be sent without the other.
			if (latitude != 0){
				params.put("latitude", String.valueOf(latitude));
			}
			if (longitude != 0){
				params.put("longitude", String.valueOf(longitude));
			}
			
			// Both listeners get the same dialog so either outcome can dismiss it, and the success
			// listener also gets the hash that was sent.
			StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(
					config.loginUrl, 
					new LoginHistoryErrorListener(this, dialog), 
					new LoginHistoryLoginListener(this, dialog, pwd), 
					LoginRegisterResult.class, 
					params);
			request.setTag("login");
			addRequest(request);
		}
	}
	
	//切换账户
	@OnClick(R.id.switch_account_btn) 
	public void switchAccount(View v){
		// Shares request code 0 with registration, so a RESULT_OK from either screen finishes this
		// one in onActivityResult.
		startActivityForResult(new Intent(this, LoginActivity.class), 0);
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		
		case R.id.login_btn:
			login();
			break;
		case R.id.register_account_btn:
			startActivityForResult(new Intent(this, RegisterActivity.class), 0);
			break;
		case R.id.forget_password_btn:
			// Password recovery is started without asking for a result, so returning from it never
			// closes this screen.
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as a cancel, leaves this screen open.
		if (resultCode == RESULT_OK){
			
			switch (requestCode){
			case 0:
				finish();
				break;
			}
		}
	}
	
}
