package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BeaconScanAdapter;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描记录
 * <p/>
 * Lists every scan of one beacon while the screen is open, newest first: averaged and raw rssi,
 * the distances computed from them and the sample window the average came from.
 */
public class ScanRecordActivity extends BaseActivity implements BeaconScanListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.lv_result)
    private ListView recordListView;

    private BeaconInfo beaconInfo;
    private List<BeaconInfo> records = new ArrayList<BeaconInfo>();
    private BeaconScanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_record);
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        // The extra must carry a beacon with name, uuid, major and minor set, because they are
        // used below without null checks.
        beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.deviceTabKey);
        titleView.setText(beaconInfo.beaconName);

        // Until the first scan of the beacon arrives, a single no-data row (beacon_type 2) says so.
        BeaconInfo emptyRow = new BeaconInfo();
        emptyRow.beacon_type = 2;
        emptyRow.beaconName = getString(R.string.scan_record_empty);
        records.add(emptyRow);
        adapter = new BeaconScanAdapter(this, records);
        recordListView.setAdapter(adapter);

        // Added here and removed in onDestroy, so scans are recorded for the screen's whole life.
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addBeaconListener in onCreate, so no scan reaches this screen after it is
        // destroyed.
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onDestroy();
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onBeaconsFound(List<BeaconInfo> beacons) {
        if (beacons == null || beacons.size() == 0) {
            return;
        }
        for (BeaconInfo info : beacons) {
            // The uuid is matched ignoring case, major and minor as exact strings. Only the first
            // match in a batch is recorded, because of the break.
            if (beaconInfo.uuid.equalsIgnoreCase(info.uuid)
                    && beaconInfo.majorId.equals(info.majorId)
                    && beaconInfo.minorId.equals(info.minorId)) {
                // The service keeps updating its own object, so a copy is stored; it is shown as a
                // scan row (beacon_type 1) under this screen's name for the beacon.
                BeaconInfo record = (BeaconInfo) info.clone();
                record.beacon_type = 1;
                record.beaconName = beaconInfo.beaconName;
                // The no-data row goes only when the first real scan arrives. After that a row is
                // added for every matching scan for as long as the screen is open.
                if (records.size() == 1 && records.get(0).beacon_type == 2) {
                    records.clear();
                }
                // Inserted at index 0 so the newest scan is shown on top.
                records.add(0, record);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Lost, updated and finished events are ignored; only found scans become records.
     */
    @Override
    public void onBeaconsLost(List<BeaconInfo> beacons) {
    }

    @Override
    public void onBeaconsUpdated(List<BeaconInfo> beacons) {
    }

    @Override
    public void onScanFinished() {
    }
}
