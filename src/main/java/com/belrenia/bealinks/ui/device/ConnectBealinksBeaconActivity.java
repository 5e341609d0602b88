/*
 * Calibrates a beacon by collecting 15 RSSI readings of the beacon from the intent, averaging them
 * and writing the average as txPower to the matching BLE device. onResume starts a 60000 ms scan
 * and registers the listeners. startCollecting restarts the scan, clears the samples and opens
 * collection, and onBeaconsFound then adds at most one sample per callback. At 15 samples
 * findDeviceAndWrite looks for an LeDevice with a non-zero, matching uuid, major and minor. If
 * none is found, showFailure posts ReviseFailureDialogTask to the main thread.
 */
package com.belrenia.bealinks.ui.device;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import braralor.com.data.LeDevice;
import braralor.com.data.ScanParams;
import braralor.com.data.UniId;
import braralor.com.manager.BleManager;

public class ConnectBealinksBeaconActivity extends BaseActivity implements BeaconScanListener {
	@ViewInject(R.id.tv_beacon_name)
	private TextView    beaconNameText ;
	@ViewInject(R.id.tv_beacon_mac)
	private TextView    beaconMacText ;
	
	BeaconInfo          beacon;
	ProgressDialog      progressDialog;
	/**
	 * Holds this activity and is registered with BleManager only between onResume and onPause.
	 */
	LeDevice.DeviceLsnr deviceListener = new ConnectDeviceListener(this);
	/**
	 * Gates sampling: it is set by startCollecting and cleared when 15 samples are reached, so
	 * later callbacks add nothing.
	 */
	private boolean               collecting = false;
	private List<BeaconInfo> rssiSamples = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_bealinks_beacon);
		initView();
		loadBeacon();
	}
	
	private void initView() {
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.reviseing), false);
	}
	
	private void loadBeacon() {
		// If no beacon arrives, the labels stay blank and onBeaconsFound never collects.
		if (getIntent() != null) {
			beacon = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.selectBeaconsTabKey);
			if (beacon != null) {
				beaconNameText.setText(AppUtils.getFormattedString(R.string
						                                                   .beacon_name_string, beacon.beaconName));
				beaconMacText.setText(AppUtils.getFormattedString(R.string.beacon_mac, beacon.mac));
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		BleManager.getInstance().deviceListeners.add(deviceListener);
		ListenerManager.getInstance().addBeaconListener(this);
		// Scans for 60000 ms, that is one minute.
		BleManager.getInstance().startScan(60000L);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		BleManager.getInstance().deviceListeners.remove(deviceListener);
		ListenerManager.getInstance().removeBeaconListener(this);
		BleManager.getInstance().stopScan();
	}
	
	@OnClick(R.id.btn_confirm_revise)
	public void startRevise(View view) {
		//让界面等待
		//获取beacon的信号强度,采集15次，对信号强度取平均
		startCollecting();
	}
	
	final void startCollecting() {
		ProgressDialogUtil.showDialog(progressDialog);
		// Stopping first restarts the full one-minute window for the calibration run.
		BleManager.getInstance().stopScan();
		BleManager.getInstance().startScan(60000L);
		collecting = true;
		// Clearing means a partial earlier run does not count toward the 15 samples.
		rssiSamples.clear();
	}
	
	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconList) {
		if (beaconList != null) {
			if (beaconList.size() != 0) {
				if (beacon != null && collecting) {
					for (BeaconInfo beacon2 : beaconList) {
						if (beacon.uuid.equalsIgnoreCase(beacon2.uuid) && beacon.majorId.equals(beacon2.majorId) && beacon.minorId.equals(beacon2.minorId)) {
							rssiSamples.add(beacon2);
							AppLogger.debug("增加一个Beacon .长度: " + rssiSamples.size());
							// Breaking after one match keeps each callback to a single sample,
							// even if the list repeats the beacon.
							break;
						}
					}
					if (rssiSamples.size() >= 15) {
						collecting = false;//采集成功
						int rssi = 0;
						for (BeaconInfo beacon3 : rssiSamples)//累加rssi
						{
							rssi = rssi + beacon3.rssi;
						}
						// Integer division truncates toward zero; for example, a sum of -1003 over
						// 15 samples gives -66.
						beacon.rssi = rssi / rssiSamples.size(); //取平均值
						AppLogger.debug("写入的平均值是: " + beacon.rssi);
						findDeviceAndWrite();
						return;
					}
				}
			}
		}
	}
	
	void findDeviceAndWrite() {
		List<LeDevice> devices = BleManager.getInstance().getDevices();
		if(devices!=null && devices.size()>0) {
			for (final LeDevice device : devices){
				ScanParams scanParams = device.getScanParams();
				// Major and minor are compared as String.valueOf of the device numbers, so a
				// stored "01" never matches 1.
				if(scanParams.uuid.isNonZero()&&beacon.uuid.equalsIgnoreCase(scanParams.uuid.toString())&&
						beacon.majorId.equals(String.valueOf(scanParams.major))&&
						beacon.minorId.equals(String.valueOf(scanParams.minor))){
					writeBeaconToDevice(device, beacon);
					return;
				}
			}
			// If devices exist but none match, nothing is written and a failure is shown.
			showFailure();
			return;
		}
		
		showFailure();
	}
	
	@Override
	public void onBeaconsLost(List<BeaconInfo> beaconList) {
	
	}
	
	@Override
	public void onScanFinished() {
		// Closes the wait dialog and shows a toast warning not to switch off Bluetooth during
		// calibration.
		ProgressDialogUtil.dismissDialog(progressDialog);
		AppUtils.showToast("校正过程中不能关闭蓝牙");
	}
	
	@Override
	public void onBeaconsUpdated(List<BeaconInfo> beaconList) {
	
	}
	
	private void writeBeaconToDevice(LeDevice device, BeaconInfo beaconInfo) {
		if (device != null && beaconInfo != null) {
			AppLogger.debug("正在写入:" + beaconInfo.rssi);
			// The device is marked Selected before its parameters are written.
			device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
			// A new ScanParams: the device's own is reset by each advertisement heard before the write.
			ScanParams scanParams = new ScanParams();
			scanParams.uuid = new UniId(beaconInfo.uuid.toUpperCase());
			scanParams.major = Integer.parseInt(beaconInfo.majorId);
			scanParams.minor = Integer.parseInt(beaconInfo.minorId);
			// The averaged RSSI becomes txPower; the major and minor strings must parse as ints
			// here.
			scanParams.txPower = beaconInfo.rssi;
			device.applyScanParams(scanParams);
		} else {
			showFailure();
		}
	}
	
	/**
	 * Shows the failure dialog by posting it to the main thread rather than directly.
	 */
	final void showFailure() {
		AppUtils.runOnMainThread(new ReviseFailureDialogTask(this));
	}
	
	final void showRetry() {
		AppUtils.runOnMainThread(new StartSelectInputTask(this));
	}

}
