/*
 * Lets the user change the password. The button handler trims the three fields and checks them. If
 * they pass, it posts the old and new password with the access token to the change-password URL
 * while a progress dialog shows. Views are injected in onCreate before the title is set, and the
 * progress dialog is created there so requestPasswordChange can show it. Response and error
 * listeners bound to this activity handle the result.
 */
package com.belrenia.bealinks.ui.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.RequestResult;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 *  修改密码
 */
public class ChangePwdActivity extends BaseActivity
{
    @ViewInject(R.id.old_phone_numer_edit)
    private EditText oldPwdEdit;
    @ViewInject(R.id.new_phone_numer_edit)
    private EditText newPwdEdit;
    @ViewInject(R.id.new_confirm_phone_numer_edit)
    private EditText confirmPwdEdit;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        progressDialog =  ProgressDialogUtil.createProgressDialog(context, null, getString(R.string.please_wait));
        titleView.setText(getString(R.string.change_pwd));
    }

    @OnClick(R.id.header_back)
    public void goBack(View view)
    {
        this.finish();
    }

    @OnClick(R.id.btn_start_find_pwd)
    public void changePwd(View view)
    {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();

        // The old and new passwords each need at least 6 characters after trimming, and empty or
        // short input shares one message. For example, "  abc12 " trims to 5 characters and is
        // rejected.
        if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6)
        {
            oldPwdEdit.requestFocus();
            AppUtils.showToastById(R.string.password_empty_error);
        } else if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6)
        {
            newPwdEdit.requestFocus();
            AppUtils.showToastById(R.string.password_empty_error);
        } else if (!confirmPwd.equals(newPwd))
        {
            confirmPwdEdit.requestFocus();
            AppUtils.showToastById(R.string.password_confirm_password_not_match);
        } else
        {
            requestPasswordChange(oldPwd, newPwd);
        }
    }

    private void requestPasswordChange(String oldPwd, String newPwd)
    {
        // The request sends only the token and the two passwords; RequestResult.class is passed as
        // the response type.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        ProgressDialogUtil.showDialog(progressDialog);
        this.addRequest(new StringJsonObjectRequest(apiUrls.changePasswordUrl,
                new ChangePwdErrorListener(this),
                new ChangePwdResponseListener(this), RequestResult.class, params));
    }
}
