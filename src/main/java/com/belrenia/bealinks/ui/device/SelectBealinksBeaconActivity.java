package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.LeDeviceAdapter;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import braralor.com.data.DeviceManager;
import braralor.com.data.LeDevice;
import braralor.com.data.ScanParams;
import braralor.com.manager.BleManager;

/**
 * 选择附近的Bealinks信标
 * <p/>
 * Scans for Bealinks beacons over BLE and lists them, nearest first; a tapped beacon is then
 * configured (ConfigBeaconActivity) or calibrated (ConnectBealinksBeaconActivity).
 */
public class SelectBealinksBeaconActivity extends BaseActivity implements LeDeviceAdapter.OnLeDeviceSelectListener {
	/**
	 * The list is redrawn at most this often, however fast the devices report changes.
	 */
	private static final long REFRESH_DELAY_MS = 500L;
	/**
	 * One scan lasts a minute while the screen is visible.
	 */
	private static final long SCAN_TIMEOUT_MS = 60 * 1000L;

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.lv_result)
	private ListView deviceListView;

	/**
	 * The devices found; only changed on the main thread.
	 */
	List<LeDevice> devices = new ArrayList<LeDevice>();
	private LeDeviceAdapter adapter;
	/**
	 * These helpers hold this activity. refreshPending is package-visible so refreshTask can reach
	 * it.
	 */
	private DeviceManager.DeviceListener scanCallback = new SelectBeaconScanCallback(this);
	private LeDevice.DeviceLsnr deviceListener = new SelectBeaconDeviceListener(this);
	private Runnable refreshTask = new SelectBeaconRefreshTask(this);
	boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bealinks_beacon);
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		titleView.setText(R.string.please_select_device);
		// The adapter starts empty and showDevices fills it.
		adapter = new LeDeviceAdapter(deviceListView, new ArrayList<LeDevice>(), this);
		deviceListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are added here and removed in onPause, so callbacks only arrive while the
		// screen is visible.
		BleManager.getInstance().listeners.add(scanCallback);
		BleManager.getInstance().deviceListeners.add(deviceListener);
		// Devices found by an earlier scan are shown at once; the scan adds the others.
		devices.clear();
		devices.addAll(BleManager.getInstance().getDevices());
		showDevices(devices);
		// Every resume starts a fresh scan of SCAN_TIMEOUT_MS, that is 60000 ms.
		BleManager.getInstance().startScan(SCAN_TIMEOUT_MS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BleManager.getInstance().listeners.remove(scanCallback);
		BleManager.getInstance().deviceListeners.remove(deviceListener);
		BleManager.getInstance().stopScan();
		// Both steps are needed. Removing the callback drops a waiting redraw. If refreshPending
		// stayed true, scheduleRefresh would never post again after resume.
		AppUtils.getMainHandler().removeCallbacks(refreshTask);
		refreshPending = false;
	}

	/**
	 * Redraws the list a moment later; while a redraw is waiting no other is posted, so bursts of
	 * signal updates cost one redraw.
	 */
	final void scheduleRefresh() {
		if (!refreshPending) {
			refreshPending = true;
			AppUtils.getMainHandler().postDelayed(refreshTask, REFRESH_DELAY_MS);
		}
	}

	/**
	 * Shows a sorted copy of the devices: named devices first, then by falling signal.
	 */
	final void showDevices(List<LeDevice> list) {
		List<LeDevice> sorted = new ArrayList<LeDevice>(list);
		// Sorts with LeDevice's own ordering on a copy, so the order of devices is left as found.
		Collections.sort(sorted);
		adapter.setItems(sorted);
	}

	@Override
	public void onLeDeviceSelected(LeDevice device) {
		final BeaconInfo beacon = toBeacon(device);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(beacon.beaconName);
		builder.setItems(new String[]{getString(R.string.config_beacon), getString(R.string.select_beacon_revise)},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which 0 is the first item (configure) and 1 the second (calibrate), in
						// the order of the array above.
						openBeacon(beacon, which == 0 ? ConfigBeaconActivity.class : ConnectBealinksBeaconActivity.class);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * Hands the beacon to the configure or calibrate screen, which finds the device again by
	 * uuid, major and minor; this screen closes.
	 */
	private void openBeacon(BeaconInfo beacon, Class<?> target) {
		Intent intent = new Intent(this, target);
		intent.putExtra(AppConstants.selectBeaconsTabKey, beacon);
		startActivity(intent);
		finish();
	}

	/**
	 * The beacon as the device advertises it. LeDevice swaps its accessors: getName gives the
	 * address and getAddress the name.
	 */
	private BeaconInfo toBeacon(LeDevice device) {
		ScanParams params = device.getScanParams();
		BeaconInfo beacon = new BeaconInfo();
		beacon.beaconName = device.getAddress();
		beacon.mac = device.getName();
		// major and minor go on as decimal strings, e.g. major 10001 becomes "10001". These are
		// the strings ScanRecordActivity compares exactly.
		beacon.uuid = params.uuid.toString().toUpperCase();
		beacon.majorId = String.valueOf(params.major);
		beacon.minorId = String.valueOf(params.minor);
		beacon.rssi = (int) device.rssi;
		return beacon;
	}

	@OnClick(R.id.btn_back)
	public void goBack(View view) {
		finish();
	}
}
