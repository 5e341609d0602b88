/*
 * First step of rewriting a beacon's settings: it samples the target beacon's signal and writes
 * the averaged value back to that device. Listeners on BleManager and ListenerManager are
 * registered in onResume and removed in onPause, and only when a target beaconInfo came in the
 * intent. Pressing the button starts a 60-second scan and clears the samples; onBeaconsFound then
 * adds readings that match the target's uuid, major and minor until 15 are collected, averages
 * their rssi, and writeToNearbyDevice finds the matching LeDevice and applies new scan parameters.
 * notifyWriteDone opens ReviseDeviceActivity and closes this screen, while showMessage restores
 * the button and shows an ErrorDialog.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.ProgressView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import braralor.com.manager.BleManager;
import braralor.com.data.LeDevice;
import braralor.com.data.ScanParams;
import braralor.com.data.UniId;

/**
 * 修改蓝牙设备的第一步
 * <p/>
 */
public class PrepareReviseBeaconActivity extends BaseActivity implements BeaconScanListener {
	@ViewInject(R.id.angry_btn)
	Button reviseButton;
	@ViewInject(R.id.pv_phase)
	ProgressView progressView;
	/**
	 * 收集到的蓝牙设备
	 */
	private List<BeaconInfo> sampleList = new ArrayList<BeaconInfo>();
	/**
	 * Time the current collection started, used for the 5-second no-sample check in
	 * onBeaconsFound.
	 */
	private long startTime;
	/**
	 * True only between startCollecting and either the 15th sample or the timeout; matching
	 * readings that arrive while it is false are dropped.
	 */
	private boolean collecting = false;
	/**
	 * 接收蓝牙设备监听
	 */
	LeDevice.DeviceLsnr deviceListener = new ReviseLeDeviceListener(this);
	/**
	 * 待修改的Beacon设备
	 */
	BeaconInfo beaconInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepare_revise_beacon);
		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		if (getIntent() != null) {
			beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.deviceTabKey);
		}
		progressView.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.angry_btn)
	public void startRevise(View v) {
		// Without a target beacon the user is sent to pick one in SelectBealinksBeaconActivity,
		// and RESULT_OK is returned to this screen's caller.
		if (beaconInfo == null) {
			Intent intent = new Intent(PrepareReviseBeaconActivity.this, SelectBealinksBeaconActivity.class);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		} else {
			reviseButton.setVisibility(View.INVISIBLE);
			startCollecting();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (beaconInfo != null) {
			BleManager.getInstance().deviceListeners.add(deviceListener);
			ListenerManager.getInstance().addBeaconListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (beaconInfo != null) {
			BleManager.getInstance().deviceListeners.remove(deviceListener);
			BleManager.getInstance().stopScan();
			ListenerManager.getInstance().removeBeaconListener(this);
		}
	}

	/**
	 * 开始收集待修改设备
	 */
	private void startCollecting() {
		progressView.setVisibility(View.VISIBLE);
		progressView.resetStage();
		ThreadPoolHolder.getSmallPool().execute(new ReviseDelayRunnable(PrepareReviseBeaconActivity.this));
		// Any earlier scan is stopped first so the new 60-second window starts fresh.
		BleManager.getInstance().stopScan(); // stop possible ongoing scans
		BleManager.getInstance().startScan(60 * 1000L);
		collecting = true;
		sampleList.clear();
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconInfos) {
		if (beaconInfos == null || beaconInfos.size() == 0 || beaconInfo == null) return;
		// The timeout is only checked when a batch arrives: if more than 5 seconds have passed and
		// no matching sample was taken, collection stops and the no-nearby message is shown.
		if (collecting && System.currentTimeMillis() - startTime > 5 * 1000 && sampleList.size() == 0) {
			collecting = false;
			showMessage(getString(R.string.beacon_no_nearby));
			return;
		}
		// The uuid is compared ignoring case, while major and minor must be equal strings.
		for (BeaconInfo eachDevice : beaconInfos) {
			if (beaconInfo.uuid.equalsIgnoreCase(eachDevice.uuid)
					&& beaconInfo.majorId.equals(eachDevice.majorId)
					&& beaconInfo.minorId.equals(eachDevice.minorId)) {
				if (collecting) {
					sampleList.add(eachDevice);
					AppLogger.debug("增加一个Beacon .长度: " + sampleList.size());
					if (sampleList.size() >= 15)// test quantity requirement
					{
						// yes, average
						collecting = false;
						int sum = 0;
						for (BeaconInfo info : sampleList) {
							sum += info.rssi;
						}
						// Integer division truncates toward zero, e.g. 15 readings summing to -905
						// give -60 rather than -60.33.
						beaconInfo.rssi = sum / sampleList.size();
						AppLogger.debug("写入的平均值是: " + beaconInfo.rssi);
						writeToNearbyDevice();
					}
				}
				break;
			}
		}
	}

	void writeToNearbyDevice() {

		AppUtils.runOnMainThread(new Runnable() {

			public void run() {
				progressView.resetStage();
			}
		});

		List<LeDevice> nearbyDevices = BleManager.getInstance().getDevices();
		if (nearbyDevices == null || nearbyDevices.size() <= 0) {
			showMessage(getString(R.string.beacon_no_nearby));
			return;
		}
		for (LeDevice ledeviceTemp : nearbyDevices) {
			ScanParams params = ledeviceTemp.getScanParams();
			// Devices advertising a zero uuid are skipped; for the rest, major and minor are
			// turned into decimal strings before comparing with the target.
			if (params.uuid.isNonZero()) {
				if (beaconInfo.uuid.equalsIgnoreCase(params.uuid.toString()) && beaconInfo.majorId.equals(String.valueOf(params.major))
						&& beaconInfo.minorId.equals(String.valueOf(params.minor))) {
					writeBeaconToDevice(ledeviceTemp, beaconInfo);
					break;
				}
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

	/**
	 * 写入匹配蓝牙设备
	 *
	 * @param leDevice      要写入的蓝牙设备
	 * @param newScanParams 要写入的Beacon参数
	 */
	private void writeBeaconToDevice(LeDevice leDevice, BeaconInfo newScanParams) {
		if (leDevice == null || newScanParams == null) {
			showMessage(getString(R.string.beacon_no_nearby));
			return;
		}
		AppLogger.debug("正在写入:" + newScanParams.rssi);
		leDevice.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
		// A new ScanParams: the device's own is reset by each advertisement heard before the write.
		ScanParams params = new ScanParams();
		// The uuid is upper-cased before building the UniId; majorId and minorId must be decimal
		// integers, or parseInt throws NumberFormatException.
		params.uuid = new UniId(newScanParams.uuid.toUpperCase());
		params.major = Integer.parseInt(newScanParams.majorId);
		params.minor = Integer.parseInt(newScanParams.minorId);
		// The averaged rssi from the samples is written as the device's txPower.
		params.txPower = newScanParams.rssi;

		leDevice.applyScanParams(params);
	}

	/**
	 * 通知写入完成
	 */
	final void notifyWriteDone() {

		AppUtils.runOnMainThread(new Runnable() {

			public void run() {
				ReviseDeviceActivity.startMe(PrepareReviseBeaconActivity.this, beaconInfo, true);
				finish();
			}
		});
	}

	/**
	 * 没有匹配蓝牙设备
	 *
	 * @param message 没有匹配蓝牙设备消息
	 */
	void showMessage(final String message) {
		AppUtils.runOnMainThread(new Runnable() {

			public void run() {
				// This runs on the main thread whichever thread calls showMessage, since Android
				// views and dialogs must be touched there.
				progressView.setVisibility(View.INVISIBLE);
				reviseButton.setVisibility(View.VISIBLE);
				ErrorDialog dialog = new ErrorDialog(message);
				dialog.show(getSupportFragmentManager(), "");
			}
		});
	}
}
