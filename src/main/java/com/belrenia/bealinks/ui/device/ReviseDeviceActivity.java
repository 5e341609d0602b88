package com.belrenia.bealinks.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 校正结果
 * <p/>
 * Shows the 1 m power that was written to the beacon and the distance measured with it, so the
 * user can check the calibration and calibrate again if it is off.
 */
public class ReviseDeviceActivity extends BaseActivity implements BeaconScanListener {
	/**
	 * Intent key of the flag telling whether the new power was written to the beacon.
	 */
	private static final String EXTRA_WRITTEN = "written";

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.tv_device_name)
	private TextView deviceNameView;
	@ViewInject(R.id.tv_revise_result)
	private TextView resultView; // 写入的1米信号强度
	@ViewInject(R.id.tv_distance)
	private TextView distanceView; // 距离

	private BeaconInfo beaconInfo; // beacon设备

	/**
	 * Opens the result screen for the beacon; its rssi field holds the averaged power that was
	 * written.
	 */
	public static void startMe(Context context, BeaconInfo beaconInfo, boolean written) {
		Intent intent = new Intent(context, ReviseDeviceActivity.class);
		// initView reads the beacon back under this same key, and reRevise passes it on under it
		// too.
		intent.putExtra(AppConstants.deviceTabKey, beaconInfo);
		intent.putExtra(EXTRA_WRITTEN, written);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_device);
		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		titleView.setText(R.string.revise_device_title);
		beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.deviceTabKey);
		deviceNameView.setText(beaconInfo.beaconName);
		// A missing flag counts as not written.
		if (getIntent().getBooleanExtra(EXTRA_WRITTEN, false)) {
			resultView.setText(AppUtils.getFormattedString(R.string.revise_written_power, beaconInfo.rssi));
		} else {
			resultView.setText(R.string.revise_not_written);
		}
		// Until the beacon is heard again its distance is unknown.
		distanceView.setText(AppUtils.getString2(R.string.unknow));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen listens to scans only while it is in front. onPause removes the listener, so
		// a paused screen gets no distance updates.
		ListenerManager.getInstance().addBeaconListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ListenerManager.getInstance().removeBeaconListener(this);
	}

	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconInfos) {
		// An empty scan leaves the last distance on screen.
		if (beaconInfos == null || beaconInfos.size() == 0) return;
		for (BeaconInfo eachDevice : beaconInfos) {
			// A beacon is matched by uuid, ignoring case, and by major and minor. The first match
			// wins.
			if (beaconInfo.uuid.equalsIgnoreCase(eachDevice.uuid)
					&& beaconInfo.majorId.equals(eachDevice.majorId)
					&& beaconInfo.minorId.equals(eachDevice.minorId)) {
				distanceView.setText(AppUtils.getFormattedString(R.string.revise_distance, eachDevice.distance));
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
		// When a scan ends without a fresh reading, the distance goes back to unknown.
		distanceView.setText(AppUtils.getString2(R.string.unknow));
	}

	/**
	 * 重新校正
	 */
	@OnClick(R.id.re_revise_btn)
	public void reRevise(View v) {
		Intent intent = new Intent(this, PrepareReviseBeaconActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, beaconInfo);
		startActivity(intent);
		// This screen closes so that going back from the new calibration does not land on an old
		// result.
		finish();
	}

	@OnClick({R.id.btn_back, R.id.revise_success_btn})
	public void goBack(View v) {
		finish();
	}
}
