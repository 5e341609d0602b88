/*
 * Edits a beacon's name, UUID, major, minor, advertising period and transmit power, then either
 * writes the new identifiers to the matching BLE device or offers to bind the beacon. loadBeacon
 * takes the BeaconInfo from the intent and looks through BleManager's devices for one whose scan
 * parameters carry the same uuid, major and minor. If that device's UUID is already non-zero it
 * posts ConfigUpdateTask; otherwise it starts LoadBeaconInfoTask. startConfig reads the fields and
 * validateInput checks them. Unchanged identifiers lead to showBindDialog, while changed ones that
 * are not already stored go to applyBeaconConfig, which needs the matched device. The period and
 * power choices travel in periodOption; the device and beacon listeners are attached only between
 * onResume and onPause.
 */
package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.DeviceAdapter;
import com.belrenia.bealinks.adapter.DeviceListAdapter;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.h.beacon.BeaconBindRequest;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import braralor.com.data.LeDevice;
import braralor.com.data.ScanParams;
import braralor.com.data.UniId;
import braralor.com.manager.BleManager;

public class ConfigBeaconActivity extends BaseActivity implements BeaconScanListener {
	
	@ViewInject(R.id.tv_activity_title)
	private TextView          titleText;                       // 标题
	@ViewInject(R.id.edt_device_name)
	private EditText          beaconNameEdit;                              // 蓝牙名称
	@ViewInject(R.id.edt_device_uuid)
	private EditText          uuidEdit;                       // UUID
	@ViewInject(R.id.edt_device_major)
	private EditText          majorEdit;                               // major
	@ViewInject(R.id.edt_device_minor)
	private EditText          minorEdit;                               // minor
	@ViewInject(R.id.tv_period_time_unit)
	TextView                  periodUnitText; // 时间单位
	@ViewInject(R.id.tv_period_time)
	TextView                  periodTextView;               // 周期
	@ViewInject(R.id.tv_txtPower)
	TextView                  txPowerTextView;              // 发射功率
	
	/**
	 * The beacon as received; validateInput compares the edited identifiers against it, and its
	 * mac is copied into newBeacon.
	 */
	BeaconInfo                oldBeacon;
	/**
	 * Built only by validateInput; saveBeacon uploads it, so it stays null until a valid
	 * submission has been made.
	 */
	BeaconInfo                newBeacon;
	ProgressDialog            progressDialog;
	private String            uuid;
	private String            majorId;
	private String            minorId;
	private String            beaconName;
	private String            periodText;
	private String            txPowerText;
	/** 蓝牙扫描周期 */
	private int               periodMs    = 400;
	/** 蓝牙发射功率（信号强度） */
	private int               txPowerValue = 3;
	/**
	 * Its name holds the period text, its value the power text and its address the unit string.
	 * validateInput parses the name and the value as ints, and applyBeaconConfig compares the
	 * address against the seconds unit.
	 */
	BeaconItem periodOption;
	
	private List<LeDevice>     devices;
	private LeDevice           selectedDevice;
	/**
	 * Holds this activity and is added to BleManager only while the activity is resumed.
	 */
	LeDevice.DeviceLsnr        deviceListener        = new ConfigDeviceListener(this);
	private boolean            pendingConfig        = false;
	private boolean            configSent           = false;
	private boolean            beaconFound          = false;                            // 标记是否可以扫描到蓝牙
	private boolean            rebindRequired       = false;
	/**
	 * Set only by onConfigSuccess.
	 */
	boolean configFinished  = false;;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_beacon);
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		loadBeacon();
	}
	
	// 载入配置信息
	private void loadBeacon() {
		titleText.setText(R.string.config_beacon);
		periodTextView.setText(periodMs+"");
		txPowerTextView.setText(txPowerValue+"");
		
		// The intent must carry a BeaconInfo under this key, because the lines below dereference
		// it straight away.
		oldBeacon = (BeaconInfo) getIntent().getSerializableExtra(AppConstants.selectBeaconsTabKey);
		AppLogger.debug(oldBeacon.beaconName+"''''''''");
		
		periodOption = new BeaconItem();
		periodOption.setName(periodMs+"");
		// Seeds the default period and power, so validateInput works even if no picker is ever
		// opened.
		periodOption.setValue(txPowerValue+"");
		// Starts with the millisecond unit of the default period of 400 shown.
		periodOption.setAddress(getString(R.string.time_unit_millisecond));
		progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
		// Cancelling the wait dialog is handed to ConfigCancelListener.
		progressDialog.setOnCancelListener(new ConfigCancelListener(this));
		
		devices = BleManager.getInstance().getDevices();
		if( devices !=null && devices.size() > 0){
			for (final LeDevice device : devices) {
				ScanParams scanParams = device.getScanParams();
				// The UUID match ignores case, but majorId and minorId must parse as longs, or
				// Long.parseLong throws NumberFormatException here.
				if( scanParams.uuid.toString().equalsIgnoreCase(oldBeacon.uuid)
						&&scanParams.major == Long.parseLong(oldBeacon.majorId)
				    	&&scanParams.minor == Long.parseLong(oldBeacon.minorId)){
					// If no device matches, selectedDevice stays null, and a later
					// changed-identifier submission only shows the beacon_nearby_close toast.
					selectedDevice = device;
					//判断设备是否初始化完成
					if (device.getScanParams().uuid.isNonZero()) {
						AppLogger.debug(device.getAddress()+"  mSelectedDevice");
						//初始化完成后，更新配置信息
						AppUtils.runOnMainThread(new ConfigUpdateTask(this));
					} else {
						//未初始化完成，请求连接（连接到蓝牙并请求蓝牙参数）
						requestDeviceConnect();
					}
					break;//代表已找到所选的设备
				}
			}
		}
		
	}
	
	final void fillFields(BeaconInfo beacon)
	{
		beaconNameEdit.setText(beacon.beaconName);
		majorEdit.setText(beacon.majorId);
		minorEdit.setText(beacon.minorId);
		uuidEdit.setText(beacon.uuid);
		uuidEdit.setEnabled(false);
	}
	
	// uuid不允许修改
	
	// 去连接蓝牙
	private void requestDeviceConnect() {
		// Runs on the default pool, so the activity is not blocked while the device is queried.
		ThreadPoolHolder.getDefaultPool().execute(new LoadBeaconInfoTask(this));
	}
	
	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconList) {
		if (beaconList != null) {
			if (beaconList.size() != 0) {
				for (BeaconInfo beacon : beaconList) {
					if (beacon.uuid.equalsIgnoreCase(oldBeacon.uuid) && beacon.majorId.equals(oldBeacon.majorId) && beacon.minorId.equals(oldBeacon.minorId)) {
						beaconFound = true;
						oldBeacon.rssi = beacon.rssi;
					}
				}
			}
		}
	}
	
	@Override
	public void onBeaconsLost(List<BeaconInfo> beaconList) {
	
	}
	
	@Override
	public void onScanFinished() {
	
	}
	
	@Override
	public void onBeaconsUpdated(List<BeaconInfo> beaconList) {
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and removing in onPause means device and scan callbacks arrive only
		// while this screen is in front.
		BleManager.getInstance().deviceListeners.add(deviceListener);
		ListenerManager.getInstance().addBeaconListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BleManager.getInstance().deviceListeners.remove(deviceListener);
		ListenerManager.getInstance().removeBeaconListener(this);
	}
	
	//开始配置
	@OnClick(R.id.btn_start)
	public void startConfig(View view) {
		AppLogger.debug("显示进度条");
		// The UUID is upper-cased and the name has HTML entities cleaned before validation; the
		// picker texts are taken as shown.
		uuid = uuidEdit.getText().toString().trim().toUpperCase();
		majorId = majorEdit.getText().toString().trim();
		minorId = minorEdit.getText().toString().trim();
		beaconName = StringUtil.cleanHtmlEntities(beaconNameEdit.getText().toString().trim());
		periodText = periodTextView.getText().toString();
		txPowerText = txPowerTextView.getText().toString();
		validateInput();
	}
	
	//验证输入
	final void validateInput()
	{
		 // The checks run in order (name, uuid, major, minor), and the first empty field shows its
		 // toast and stops the submission.
		 if (TextUtils.isEmpty(beaconName)) {
			 ToastUtils.showToast(this, getString(R.string.beacon_name_not_null));
			 beaconNameEdit.setFocusable(true);
		 }
		 else
		 {
			AppLogger.debug(beaconName);
			 if (TextUtils.isEmpty(uuid)) {
				 ToastUtils.showToast(this, getString(R.string.uuid_not_null));
				 uuidEdit.setFocusable(true);
			 } else {
				 if (TextUtils.isEmpty(majorId)) {
					 ToastUtils.showToast(this, getString(R.string.major_not_null));
					 majorEdit.setFocusable(true);
				 } else {
					 if (TextUtils.isEmpty(minorId)) {
						 ToastUtils.showToast(this, getString(R.string.minor_not_null));
						 minorEdit.setFocusable(true);
					 } else {
						 // The two texts are only tested for emptiness; if either is blank,
						 // periodOption is reset to the default 400 ms and power 3.
						 if (TextUtils.isEmpty(periodText) || TextUtils.isEmpty(txPowerText)||periodOption==null) {
							 periodOption = new BeaconItem();
							 periodOption.setAddress(getString(R.string.time_unit_millisecond));
							 periodOption.setName(periodMs+"");
							 periodOption.setValue(txPowerValue+"");
						 }
						newBeacon = new BeaconInfo();
						newBeacon.beaconName = beaconName;
						newBeacon.uuid = uuid;
						newBeacon.majorId = majorId;
						newBeacon.minorId = minorId;
						 // addTime is stored in seconds, not milliseconds.
						 newBeacon.addTime = System.currentTimeMillis() / 1000;
						 newBeacon.mac = oldBeacon.mac;
						 // Both picker strings must be numeric, or parseInt throws before any
						 // device work starts.
						 periodMs = Integer.parseInt(periodOption.getName());
						 //发射功率
						 txPowerValue = Integer.parseInt(periodOption.getValue());
						 // Because startConfig upper-cases the UUID and this comparison uses
						 // equals, a stored lowercase UUID counts as changed even if the user
						 // edited nothing.
						 if (oldBeacon.uuid.equals(uuid) && oldBeacon.majorId.equals(majorId) && oldBeacon.minorId.equals(minorId))//没有变化，不发送更新到设备
						 {
							 showBindDialog();
						 } else {
							 // This duplicate check runs against the local database using the new
							 // name and identifiers.
							 if (BeaconInfoDao.getInstance().checkBeaconExists(beaconName, uuid, majorId, minorId)) {
								 AppUtils.showToast(AppUtils.getString2(R.string.please_do_not_bind));
							 } else if (selectedDevice == null) {
								 ToastUtils.showToast(this, getString(R.string.beacon_nearby_close));
							 } else {
								 //更新到设备
								 applyBeaconConfig(selectedDevice, uuid, Integer.parseInt(majorId), Integer.parseInt(minorId));
							 }
						 }
						}
					}
				}
			}
	}
	
	
	/**
	 * 发送信息配置
	 */
	private void applyBeaconConfig(LeDevice device, String uuid, int major, int minor) {
		// The dialog stays up until onConfigSuccess, onConfigError or a cancel dismisses it.
		ProgressDialogUtil.showDialog(progressDialog);
		device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
		// The device's own ScanParams object is changed in place and then handed back through
		// applyScanParams.
		ScanParams scanParams = device.getScanParams();
		scanParams.uuid = new UniId(uuid.toUpperCase());
		BeaconItem beaconItem = periodOption;
		scanParams.major = major;
		scanParams.minor = minor;
		// Units are told apart by the localized string: with the seconds unit and name "2",
		// periodMs goes from 2 to 2000.
		if (periodOption.getAddress().equals(getString(R.string.time_unit_second)))//秒
		{
			// This scales the field itself; validateInput reads it anew from the picker before
			// each call, so a retry starts from the chosen value again.
			periodMs = periodMs * 1000;
		}
		// The power choice is written to the channel field and the period, in milliseconds, to
		// interval.
		scanParams.channel = txPowerValue;
		scanParams.interval = periodMs;
		device.applyScanParams(scanParams);
		AppLogger.debug("--------------->updateBeacon  =" + periodMs + " " + txPowerValue);
	}
	
	@OnClick(R.id.ll_left_back)
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * 选择扫描周期
	 */
	@OnClick(R.id.rl_period_time)
	public void selectedBeaconPeriod(View view) {
		showPeriodPicker();
	}
	
	/**
	 * 选择发射功率
	 */
	@OnClick(R.id.rl_txtPower)
	public void selectedBeaconTxtPower(View view) {
		showTxPowerPicker();
	}
	
	
	/**
	 * Marks the configuration as finished, closes the wait dialog and posts ConfigRestartTask to
	 * the main thread.
	 */
	final void onConfigSuccess(){
		this.configFinished = true;
		ProgressDialogUtil.dismissDialog(progressDialog);
		AppUtils.runOnMainThread(new ConfigRestartTask(this));
	}

	/**
	 * Closes the wait dialog and offers to configure again; confirming goes to ConfigQuitListener.
	 */
	final void onConfigError()
	{
		ProgressDialogUtil.dismissDialog(progressDialog);
		showConfigFailedDialog();
	}
	
	
	//是否绑定的提示对话框
	final void showBindDialog()
	{
		//如果uuid、major、minor的任意一个改变或者任意一个没改变
		//是否绑定？
		//改变了，但是数据库已经存在，不可以绑定
		//未修改了，但是数据库中不存在，可以选择绑定
		//修改了，数据库中没有，可以选择绑定
		if (BeaconInfoDao.getInstance().checkBeaconExists(beaconName, uuid, majorId, minorId)) {
			// Uses the same database check as validateInput, so an already stored combination is
			// never offered for binding.
			AppUtils.showToast(AppUtils.getString2(R.string.please_do_not_bind));
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(AppUtils.getString2(R.string.prompt_title));
			dialog.setMessage(getString(R.string.immediate_binding_or_not));//是否立即绑定设备
			// Confirming goes to ConfigExitDialogListener and cancelling to ConfigCloseListener.
			dialog.setPositiveButton(getString(R.string.sure), new ConfigExitDialogListener(this));
			dialog.setNegativeButton(getString(R.string.cancel), new ConfigCloseListener(this));
			dialog.create().show();
		}
	}
	
	//保存并上传服务器
	public void saveBeacon()
	{
		// The single newBeacon is wrapped in a list, so toJSONString produces a JSON array holding
		// one element.
		List<BeaconInfo> beacons = new ArrayList<BeaconInfo>();
		beacons.add(newBeacon);
		//保存并上传服务器
		ProgressDialogUtil.showDialog(progressDialog);
		BeaconBindRequest beaconRequest = new BeaconBindRequest();
		String purityjson = JSON.toJSONString(beacons);
		beaconRequest.setPurityJson(purityjson);
		// The upload runs on the pool; LoadBeaconNameTask receives the request together with the
		// same list.
		ThreadPoolHolder.getDefaultPool().execute(new LoadBeaconNameTask(this, beaconRequest, beacons));
	}
	
	private void showConfigFailedDialog() {
		AppLogger.debug("---------------->showConfigFailedDialog");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(AppUtils.getString2(R.string.prompt_title));
		dialog.setMessage(getString(R.string.config_beacon_reconfig));
		dialog.setPositiveButton(getString(R.string.sure), new ConfigQuitListener(this));
		// A null listener means Cancel only closes the dialog.
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.create().show();
	}
	
	final void showRebindDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(AppUtils.getString2(R.string.prompt_title));
		dialog.setMessage(getString(R.string.binding_beacon_rebinding));
		// Confirming a rebind goes to ConfigDismissListener.
		dialog.setPositiveButton(getString(R.string.sure), new ConfigDismissListener(this));
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.create().show();
	}
	
	final void showCorrectionDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.prompt_title));
		dialog.setMessage(getString(R.string.immediate_correction));
		// Confirming goes to ConfigReviseClickListener and cancelling to
		// ConfigFinishClickListener.
		dialog.setPositiveButton(AppUtils.getString2(R.string.sure), new ConfigReviseClickListener(this));
		dialog.setNegativeButton(getString(R.string.cancel), new ConfigFinishClickListener(this));
		dialog.create().show();
	}
	
	/**
	 * 选择周期
	 */
	private void showPeriodPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_period_time));
		View view = LayoutInflater.from(this).inflate(R.layout.beacon_send_period, null);
		ListView listview = (ListView) view.findViewById(R.id.lv_result);
		listview.setHeaderDividersEnabled(true);
		listview.setFooterDividersEnabled(true);
		final List<BeaconItem> deviceList = buildPeriodItems();
		final DeviceAdapter adapter = new DeviceAdapter(listview, deviceList);
		listview.setAdapter(adapter);
		// The click listener shares the same item list and adapter that the dialog shows;
		// confirming goes to ConfigFillListener.
		listview.setOnItemClickListener(new BeaconItemClickListener(this, deviceList, adapter));
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.sure), new ConfigFillListener(this));
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * 选择发射功率
	 */
	private void showTxPowerPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_selected_txtPower));
		View view = LayoutInflater.from(this).inflate(R.layout.beacon_send_period, null);
		ListView listview = (ListView) view.findViewById(R.id.lv_result);
		listview.setHeaderDividersEnabled(true);
		listview.setFooterDividersEnabled(true);
		final List<BeaconItem> deviceList = buildTxPowerItems();
		// Uses the same layout as the period picker but a different adapter, with
		// ConfigNameFillListener handling confirmation.
		final DeviceListAdapter adapter = new DeviceListAdapter(listview, deviceList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new BeaconItemSelectListener(this, deviceList, adapter));
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.sure), new ConfigNameFillListener(this));
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}
	
	/**
	 * Clears the selected flag on every item so that a single choice can then be marked.
	 */
	final void clearSelection(List<BeaconItem> deviceList) {
		for (BeaconItem deviceOption : deviceList) {
			deviceOption.setSelected(false);
		}
	}
	
	private List<BeaconItem> buildPeriodItems() {
		String[] beaconPeriodArr = AppUtils.getResources2().getStringArray(R.array.beacon_send_period);
		List<BeaconItem> deviceList = new ArrayList<BeaconItem>();
		// The current selection comes from the shown period text, not from periodOption.
		String period = periodTextView.getText().toString();
		if (beaconPeriodArr.length > 0) {
			BeaconItem temp;
			for (int ix = 0; ix < beaconPeriodArr.length; ix++) {
				temp = new BeaconItem();
				if (TextUtils.isEmpty(period)) {
					// Entries at positions 0 to 3 are given the millisecond unit and the rest
					// seconds, so the unit depends on position in the resource array. When the
					// shown text is empty, all four of those entries start selected.
					if (ix <= 3) {
						temp.setAddress(getString(R.string.time_unit_millisecond));
						temp.setSelected(true);
					} else {
						temp.setAddress(getString(R.string.time_unit_second));
						temp.setSelected(false);
					}
				} else if (ix <= 3) {
					// Only an entry whose string equals the shown text is marked; when no entry
					// matches, nothing is selected.
					if (beaconPeriodArr[ix].equals(period)) {
						temp.setSelected(true);
						temp.setAddress(getString(R.string.time_unit_millisecond));
					} else {
						temp.setSelected(false);
						temp.setAddress(getString(R.string.time_unit_millisecond));
					}
				} else if (beaconPeriodArr[ix].equals(period)) {
					temp.setSelected(true);
					temp.setAddress(getString(R.string.time_unit_second));
				} else {
					temp.setSelected(false);
					temp.setAddress(getString(R.string.time_unit_second));
				}
				temp.setName(beaconPeriodArr[ix]);
				deviceList.add(temp);
			}
		}
		return deviceList;
	}

	private List<BeaconItem> buildTxPowerItems() {
		String[] beaconTxPowerArr = AppUtils.getResources2().getStringArray(R.array.beacon_send_txtPower);
		List<BeaconItem> deviceList = new ArrayList<BeaconItem>();
		// If the shown power text is empty, the entry equal to txPowerValue (3 by default) is
		// preselected instead.
		String txtPower = txPowerTextView.getText().toString();
		if (beaconTxPowerArr.length > 0) {
			BeaconItem temp;
			for (int ix = 0; ix < beaconTxPowerArr.length; ix++) {
				temp = new BeaconItem();
				if (TextUtils.isEmpty(txtPower)) {
					if (beaconTxPowerArr[ix].equals(txPowerValue+"")) {
						temp.setSelected(true);
					} else {
						temp.setSelected(false);
					}
				} else if (beaconTxPowerArr[ix].equals(txtPower)) {
					temp.setSelected(true);
				} else {
					temp.setSelected(false);
				}
				// Only the value is set on these items; the name and address stay unset.
				temp.setValue(beaconTxPowerArr[ix]);
				deviceList.add(temp);
			}
		}
		return deviceList;
	}
}
