/*
 * Lists the beacons the BeaconService scan currently sees, and opens InputDeviceParamterActivity
 * for the one the user picks, passing along the mode this screen was launched with. When that
 * screen returns RESULT_OK, its result is handed back to this screen's caller and this screen
 * closes. Scan batches arrive through ListenerManager callbacks. onBeaconsFound rebuilds the
 * shared device list by merging each batch with the beacons stored in the database, which supplies
 * names and a binding flag. The service is started if needed and stays bound until onDestroy.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BeaconListAdapter;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.view.DeviceListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示附近(蓝牙范围内)的设备, 选中后进入{@link InputDeviceParamterActivity}进行配置
 */
public class NearByDeviceActivity extends BaseActivity implements BeaconListAdapter.OnBeaconSelectListener, BeaconScanListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.list_view)
    private DeviceListView deviceListView;

    @ViewInject(R.id.tv_scanning)
    private TextView scanningView;

    @ViewInject(R.id.ll_device_content)
    private RelativeLayout contentLayout;

    /**
     * 传入的设备类型
     */
    private int sourceType;

    BeaconListAdapter deviceAdapter;

    /**
     * The same list object is given to the adapter; it is refilled in place and followed by
     * notifyDataSetChanged.
     */
    List<BeaconInfo> devices;

    private boolean serviceBound;

    BeaconService beaconService;

    private ServiceConnection serviceConnection = new NearByServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_device);
        initViews();
        bindScanService();
    }

    private void bindScanService() {
        //启动服务
        Intent intent = new Intent(this, BeaconService.class);
        if (!KeyboardUtils.isServiceRunning(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        //绑定服务
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void initViews() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        // The mode is only forwarded to the next screen, with 1 as the default.
        sourceType = getIntent().getIntExtra(AppConstants.deviceTabKey, 1);

        devices = new ArrayList<>();

        titleView.setText(R.string.nearby_device);

        deviceAdapter = new BeaconListAdapter(this, deviceListView, devices, this);
        deviceListView.setAdapter(deviceAdapter);

        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    public void onBeaconSelected(BeaconInfo beaconInfo) {
        Intent intent = new Intent(this, InputDeviceParamterActivity.class);
        // Request code 1 is the only code that onActivityResult acts on.
        intent.putExtra(AppConstants.deviceTabKey, sourceType);

        intent.putExtra(AppConstants.signBeaconsTabKey, beaconInfo);

        startActivityForResult(intent, 1);
    }

    /**
     * 配置完成后将结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    @Override
    public void onBeaconsFound(List<BeaconInfo> beacons) {
        // An empty batch shows the scanning text and hides the list; devices keeps its last
        // contents while hidden.
        if (beacons == null || beacons.size() == 0) {
            scanningView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            scanningView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            mergeDevices(beacons);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 已经保存在Db中的设备会带有自定义名称, 与未保存的设备做区分
     */
    public void mergeDevices(List<BeaconInfo> beacons) {
        // The list is rebuilt from scratch on every batch, so beacons missing from the latest
        // batch disappear.
        devices.clear();
        BeaconInfoDao dao = BeaconInfoDao.getInstance();
        // Only stored beacons of type 0 take part in the merge.
        List<BeaconInfo> savedDevices = dao.quryBeaconInfoAllByBeaconType(0);

        if (savedDevices == null || savedDevices.size() == 0) {
            devices.addAll(beacons);
        } else {
            for (BeaconInfo beaconInfo : beacons) {
                // contains and indexOf rely on BeaconInfo.equals, so its definition decides what
                // counts as a match. For a match, the scanned object is changed in place; for
                // example, a beacon stored as "Door" gets beaconName "Door" and isBinding true.
                if (savedDevices.contains(beaconInfo)) {
                    beaconInfo.beaconName = savedDevices.get(savedDevices.indexOf(beaconInfo)).beaconName;
                    beaconInfo.isBinding = true;
                }
                devices.add(beaconInfo);
            }
        }
    }

    @Override
    public void onBeaconsLost(List<BeaconInfo> beacons) {

    }

    @Override
    public void onScanFinished() {
        AppLogger.debug("蓝牙关闭");
    }

    @Override
    public void onBeaconsUpdated(List<BeaconInfo> beacons) {

    }

    @OnClick(R.id.btn_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeBeaconListener(this);
        // Unbinds only if bindService reported success.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
