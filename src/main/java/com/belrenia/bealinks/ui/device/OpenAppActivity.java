/*
 * Lists the user-installed apps and, when one is picked, writes its package name into a
 * BeaconActionBean received through the Intent, setting action ID 4. The updated action and the
 * jump-source value are then handed to BeaconActionEditor to finish the screen.
 */
package com.belrenia.bealinks.ui.device;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.AppInfoAdapter;
import com.belrenia.bealinks.bean.AppInfo;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.InstalledApps;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要开启的App, 其包名作为联动的actionContent
 */
public class OpenAppActivity extends BaseActivity implements AppInfoAdapter.AppSelectionListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;//标题

    @ViewInject(R.id.lv_show_app_info)
    private ListView appListView;//app列表

    /**
     * Read from the "beaconActionBean" extra; onPackageSelected dereferences it without checking
     * for null.
     */
    private BeaconActionBean action;
    /**
     * 跳转来源
     */
    private int jumpSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_app);
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            // A missing extra gives jump source 0, which is forwarded unchanged to
            // BeaconActionEditor.
            jumpSource = getIntent().getIntExtra("isWhereJump", 0);
        }
        initViews();

        loadInstalledApps();
    }


    /**
     * 获取安装了的app列表
     */
    private void loadInstalledApps() {
        // A null or empty result leaves the list without an adapter, so nothing is shown.
        List<PackageInfo> installedPackages = InstalledApps.getUserInstalledPackages();
        if (installedPackages != null && installedPackages.size() > 0) {
            List<AppInfo> appList = new ArrayList<>();
            for (PackageInfo pi:installedPackages) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = pi.packageName;
                // The icon and label are loaded from the PackageManager for each package
                // synchronously on the calling thread. Each label is trimmed.
                appInfo.icon = pi.applicationInfo.loadIcon(getPackageManager());
                appInfo.name = pi.applicationInfo.loadLabel(getPackageManager()).toString().trim();
                appList.add(appInfo);
            }
            // This activity is passed as the selection listener, so a tap on an app arrives in
            // onPackageSelected.
            AppInfoAdapter appInfoAdapter = new AppInfoAdapter(appListView,appList,this);
            appListView.setAdapter(appInfoAdapter);
        }
    }

    private void initViews() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);

        titleView.setText(R.string.beacon_open_app);
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }


    @Override
    public void onPackageSelected(String packageName) {
        // Action ID 4 pairs with the package name as its content; the editor then finishes with
        // the action and the jump source.
        action.setActionId(4);
        action.setActionContent(packageName);
        new BeaconActionEditor(this).finishWithAction(action,jumpSource);
    }
}
