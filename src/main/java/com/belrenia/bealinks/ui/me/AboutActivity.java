/*
 * Shows the about screen. It sets the title and a version line built from the app name, the
 * installed version name and a version suffix string. It also sets an update label whose text
 * depends on a stored new-version flag. Tapping that label shows a progress dialog and starts the
 * update SDK's UI update action, with an UpdateListener bound to this activity. The dialog is
 * created once in initViews so the click handler can reuse it.
 */
package com.belrenia.bealinks.ui.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DeviceInfo;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 */
public class AboutActivity extends ActionBackActivity
{
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.tv_update)
    TextView updateText;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().hide();
        initViews();
    }

    private void initViews()
    {
        // Injection must run before titleView and updateText are used below, or they stay null.
        ViewUtils.inject(this);

        titleView.setText(this.getString(R.string.about_us));
        ((TextView) findViewById(R.id.version_tv)).setText(getString(R.string.app_name) + " " + DeviceInfo.getVersionName(context) + AppUtils.getString2(R.string.app_version));

        // The stored flag only chooses which label text the update view shows; the click action is
        // the same in both cases.
        boolean showNewVersionEnable = AppPrefs.getInstance(this).hasNewVersion(false);
        if (showNewVersionEnable)
        {
             updateText.setText(AppUtils.getString2(R.string.app_upadte_now));
        }else
        {
            updateText.setText(AppUtils.getString2(R.string.app_check_upadte));
        }
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null,  getString(R.string.update_verison));
    }

    @OnClick(R.id.header_back)
    public void goBack(View view)
    {
        this.finish();
    }

    @OnClick(R.id.tv_update)
    public void updateView(View view)
    {
        ProgressDialogUtil.showDialog(progressDialog);
        checkForUpdates();
    }

    /**
     * 检查升级
     */
    private void checkForUpdates() {
        startUiUpdate();
    }

    /**
     * 手动触发升级流程
     */
    private void startUiUpdate() {
        BDAutoUpdateSDK.uiUpdateAction(this, new UpdateListener(this));
    }

}
