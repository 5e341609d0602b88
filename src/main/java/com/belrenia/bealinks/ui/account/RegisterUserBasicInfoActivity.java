/*
 * Final registration step: it reads the phone number from the "phone_number" intent extra, checks
 * the nickname and password fields, and posts the registration with an MD5 password hash, fixed
 * defaults, default region ids, device details and any known location. register checks fields in
 * order and stops at the first failure, focusing that field and showing a toast; only after all
 * checks pass does submitRegistration show the loading dialog and queue the request. Back, whether
 * from the system button or handleBackAction, asks for confirmation first. uploadAvatar posts a
 * file for the application's current user through a separate AsyncHttpClient.
 */
package com.belrenia.bealinks.ui.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.DeviceInfo;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求注册
 */
public class RegisterUserBasicInfoActivity extends BaseActivity
{
	@ViewInject(R.id.name_edit) private EditText nameEdit;
    @ViewInject(R.id.password_edit) private EditText passwordEdit;
    @ViewInject(R.id.confirm_password_edit) private EditText confirmPasswordEdit;
    
    @ViewInject(R.id.tv_activity_title) private TextView titleText;
    
    protected ProgressDialog loadingDialog;
    /**
     * Null when the intent carries no "phone_number" extra; register passes it on as the telephone
     * parameter as it is.
     */
    private String phoneNumber;
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            phoneNumber = getIntent().getStringExtra("phone_number");
        }
        // The dialog is built before the layout is set and is shown only when the registration
        // request starts.
        loadingDialog = ProgressDialogUtil.createProgressDialog(context, null, 
                getString(R.string.please_wait));
        initViews();
    }

    private void initViews(){
    	// setContentView must come before injection so the annotated fields resolve.
    	setContentView(R.layout.activity_register_user_basic_info);
    	getSupportActionBar().hide();
    	ViewUtils.inject(this);
        titleText.setText(R.string.please_set_password);
    }
    
    @OnClick(R.id.register_btn)
    public void register(View v)
    {
    	
    	// 输入昵称
        String newName = nameEdit.getText().toString().trim();
        // The nickname is optional: an empty one skips the format check and is sent as an empty
        // string.
        if (!TextUtils.isEmpty(newName)) {
        	if (!StringUtil.isValidName(newName)) {
                nameEdit.requestFocus();
                AppUtils.showToastById(R.string.nick_name_format_error);
                return;
            }
        }
        
    	// 输入新的密码
        String newPassword = passwordEdit.getText().toString().trim();
        // Length is measured after trimming, so "  abc12  " counts as 5 characters and is
        // rejected; at least 6 are required.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6)
        {
            passwordEdit.requestFocus();
            AppUtils.showToastById(R.string.password_empty_error);
            return;
        }
        // 输入确认密码
        String ensurePassword = confirmPasswordEdit.getText().toString().trim();
        // The confirmation follows the same six-character rule and has its own error message.
        if (TextUtils.isEmpty(ensurePassword) || ensurePassword.length() < 6)
        {
        	confirmPasswordEdit.requestFocus();
            AppUtils.showToastById(R.string.confirm_password_empty_error);
            return;
        }
        
        // Both values are trimmed before comparing, so surrounding spaces never cause a mismatch.
        if (!ensurePassword.equals(newPassword))
        {
        	confirmPasswordEdit.requestFocus();
            AppUtils.showToastById(R.string.password_confirm_password_not_match);
            return;
        }

       // Only the MD5 of the password is passed on; the plain text goes no further.
       submitRegistration(phoneNumber, Md5Util.md5(newPassword), newName);
    }
    
    @OnClick(R.id.back_img_btn)
    public void goBack(View v){
    	finish();
    }

    
    /**
     * 提交注册
     * @param phoneNumber 电话号码
     * @param password 密码
     */
    private void submitRegistration(String phoneNumber, String password, String nickname){
        Map<String, String> params = new HashMap<String, String>();
        // userType, sex and birthday are fixed values, not taken from any input on this screen.
        params.put("userType", "1");
        params.put("telephone", phoneNumber);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("sex", String.valueOf(1));
        params.put("birthday", String.valueOf(0));
        
        //	默认省份id
        Area defaultProvince = Area.getDefaultProvince();
        // Each region id is added only when its default exists, and a district is looked up only
        // under the default city.
        if (defaultProvince != null){
        	params.put("provinceId", String.valueOf(defaultProvince.getId()));
        }
        
        //	默认城市id
        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null){
        	params.put("cityId", String.valueOf(defaultCity.getId()));
        	
        	Area defaultDistrict = Area.getDefaultDistrict(defaultCity.getId());
        	if (defaultDistrict != null){
        		params.put("areaId", String.valueOf(defaultDistrict.getId()));
        	}
        }
        
        // Concatenating with "" turns the numeric API version into a string.
        params.put("apiVersion", DeviceInfo.getApiVersion(context) + "");
        params.put("model", DeviceInfo.getDeviceModel());
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("serial", DeviceInfo.getDeviceId(context));
        
        double latitude = BaseApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = BaseApplication.getInstance().getLocationHelper().getLongitude();
        String location = BaseApplication.getInstance().getLocationHelper().getAddress();
        // Zero coordinates are treated as unknown and left out, each checked on its own; an empty
        // address is left out as well.
        if (latitude != 0){
			params.put("latitude", String.valueOf(latitude));
		}
		if (longitude != 0){
			params.put("longitude", String.valueOf(longitude));
		}
        if (!TextUtils.isEmpty(location)){
			params.put("location", location);
		}
        
        ProgressDialogUtil.showDialog(loadingDialog);
        // The success listener gets the same phone number and hashed password that were sent.
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(config.registerUrl, 
                new BasicInfoErrorListener(this), 
                new BasicInfoRegisterListener(this, phoneNumber, password), 
                LoginRegisterResult.class, 
                params);
        addRequest(request);
    }

    /**
     * Both this override and onBackPressed open the same confirmation dialog instead of closing
     * the screen, and this one returns true after showing it.
     */
    @Override
    protected boolean handleBackAction()
    {
        showCancelDialog();
        return true;
    }
    
    @Override
    public void onBackPressed(){
    	showCancelDialog();
    }
    
    private void showCancelDialog(){
        new AlertDialog.Builder(this)
        			.setTitle(R.string.prompt_title)
        			.setMessage(R.string.cancel_register_prompt)
        			.setNegativeButton(getString(R.string.no), null)
        			.setPositiveButton(getString(R.string.yes), new BasicInfoFinishDialogListener(this)).create().show();
    }
    
    
    /**
     * @param file 头像文件
     */
	void uploadAvatar(File file){
		
		// A missing file is skipped silently, with no request and no message.
		if (file.exists())
		{
			RequestParams params = new RequestParams();
			// The user id comes from the application's current user, which must be set before this
			// runs.
			params.put("userId", BaseApplication.getInstance().currentUser.getUserId());
			// If the file cannot be opened, the stack trace is printed and the post still goes out
			// without file1.
			try {
				params.put("file1", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// Sent with a new AsyncHttpClient rather than through addRequest; AvatarUploadHandler
			// receives the result together with the file.
			new AsyncHttpClient().post(config.uploadAvatarUrl, params, new AvatarUploadHandler(this, file));
		}
	}
}
