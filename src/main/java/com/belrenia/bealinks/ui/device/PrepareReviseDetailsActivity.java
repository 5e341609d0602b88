/*
 * Second step of the revise flow: it watches beacon scan results for the beacon passed in the
 * intent and shows its distance once that beacon is heard. The listener is registered with
 * ListenerManager in onResume and removed in onPause, so updates arrive only while the screen is
 * in front. Until a match comes in, the restart text is shown and the distance row is hidden; the
 * first match in a batch swaps them and shows that device's distance. The re-revise button returns
 * to PrepareReviseBeaconActivity with the same beacon.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 修改蓝牙设备第二步
 * <p/>
 */
public class PrepareReviseDetailsActivity extends BaseActivity implements BeaconScanListener {
    @ViewInject(R.id.tv_distance)
    private TextView distanceText; // 距离
    private BeaconInfo beaconInfo; // beacon设备
    @ViewInject(R.id.tv_beacon_restart)
    private TextView restartText; // 重新扫描
    @ViewInject(R.id.ll_distance)
    private LinearLayout distanceLayout; // 距离布局

    @Override
    public void onBeaconsFound(List<BeaconInfo> beaconInfos) {
        // With no target beacon every batch is ignored, so the distance row stays hidden.
        if (beaconInfos == null || beaconInfos.size() == 0 || beaconInfo == null) return;
        for (BeaconInfo eachDevice : beaconInfos) {
            // Same match rule as the first step: uuid ignoring case, major and minor as equal
            // strings.
            if (beaconInfo.uuid.equalsIgnoreCase(eachDevice.uuid)
                    && beaconInfo.majorId.equals(eachDevice.majorId)
                    && beaconInfo.minorId.equals(eachDevice.minorId)) {
                restartText.setVisibility(View.GONE);
                distanceLayout.setVisibility(View.VISIBLE);
                // The distance is shown as it arrives, and each later matching batch overwrites
                // it.
                distanceText.setText(eachDevice.distance);
                break;
            }
        }
    }

    @Override
    public void onBeaconsLost(List<BeaconInfo> beaconInfos) {
    }

    @Override
    public void onBeaconsUpdated(List<BeaconInfo> beaconInfos) {
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ListenerManager.getInstance().removeBeaconListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_revise_details);
        initView();
    }

    // 初始化数据
    private void initView() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        if (getIntent() != null) {
            beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.deviceTabKey);
        }
        restartText.setVisibility(View.VISIBLE);
        distanceLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.re_revise_btn)
    public void reRevise(View v) {
        Intent intent = new Intent(PrepareReviseDetailsActivity.this, PrepareReviseBeaconActivity.class);
        // The beacon is passed back under the same deviceTabKey the first step reads; finish()
        // removes this screen so the steps do not pile up.
        intent.putExtra(AppConstants.deviceTabKey, beaconInfo);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.revise_success_btn)
    public void goBack(View v) {
        finish();
    }
}
