package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 校正完成后选择下一步
 * <p/>
 * After a Bealinks beacon was calibrated: either configure its parameters over BLE, or bind it
 * as it is by entering a name for it.
 */
public class SelectBealinksInputActivity extends BaseActivity {

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.tv_beacon_name)
	private TextView beaconNameText;
	@ViewInject(R.id.tv_beacon_mac)
	private TextView beaconMacText;
	@ViewInject(R.id.tv_revise_result)
	private TextView resultText;

	/**
	 * The calibrated beacon; its rssi field holds the power that was written.
	 */
	private BeaconInfo beacon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bealinks_input);
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		titleView.setText(R.string.revise_device_title);
		// The beacon arrives under selectBeaconsTabKey, and the same key carries it on to
		// ConfigBeaconActivity.
		beacon = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.selectBeaconsTabKey);
		beaconNameText.setText(AppUtils.getFormattedString(R.string.beacon_name_string, beacon.beaconName));
		beaconMacText.setText(AppUtils.getFormattedString(R.string.beacon_mac, beacon.mac));
		// rssi is shown here as the power that calibration wrote, not as a received signal.
		resultText.setText(AppUtils.getFormattedString(R.string.revise_written_power, beacon.rssi));
	}

	/**
	 * 配置信标参数
	 */
	@OnClick(R.id.btn_config_beacon)
	public void configBeacon(View view) {
		Intent intent = new Intent(this, ConfigBeaconActivity.class);
		intent.putExtra(AppConstants.selectBeaconsTabKey, beacon);
		startActivity(intent);
		// Closing this step means back from the next screen does not return here.
		finish();
	}

	/**
	 * 直接绑定: the identifiers are prefilled and locked, only the name is asked for.
	 */
	@OnClick(R.id.btn_bind_beacon)
	public void bindBeacon(View view) {
		Intent intent = new Intent(this, InputDeviceParamterActivity.class);
		// Under deviceTabKey this screen passes the int 1, not a beacon; the beacon itself goes
		// under signBeaconsTabKey.
		intent.putExtra(AppConstants.deviceTabKey, 1);
		intent.putExtra(AppConstants.signBeaconsTabKey, beacon);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.btn_back)
	public void goBack(View view) {
		finish();
	}
}
