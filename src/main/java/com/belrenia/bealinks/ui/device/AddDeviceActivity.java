/*
 * Offers the ways to add a device: scan a barcode, pick a nearby device, type parameters by hand,
 * connect a beacon, or open the shop page. The nearby, manual and beacon screens are started with
 * requestCode 2, and an OK result from any of them is passed unchanged to this activity's caller
 * before it finishes. A barcode scan uses request code 501; its non-empty result becomes the id of
 * a WxBeaconRequest that ScanBeaconTask handles on the default thread pool. The deviceType read
 * from the intent goes to the nearby and manual screens and decides whether the beacon-connect row
 * is shown.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ZbarZXing.XZbar.HxBarcode;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.h.beacon.WxBeaconRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.tool.WebViewActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddDeviceActivity extends BaseActivity {
	/**
	 * Shared by all three child launches, so onActivityResult cannot tell which of them returned
	 * and treats them all the same way.
	 */
	public final int        requestCode  = 2;
	@ViewInject(R.id.tv_connect_bealinks_beacon)
	private TextView        connectBeaconView ;
	@ViewInject(R.id.view_line)
	private View        lineView ;
	
	int                     deviceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.activity_add_device);
		ViewUtils.inject(this);
		getSupportActionBar().hide();
		// A missing extra gives 1, which shows the beacon-connect row and its divider line.
		deviceType = getIntent().getIntExtra(AppConstants.deviceTabKey, 1);
		AppLogger.debug("AddDeviceActivity-->" + deviceType);
		if (deviceType == 1 || deviceType == 5 || deviceType == 7) {
			connectBeaconView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}else{
			connectBeaconView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
	}
	
	@OnClick(R.id.ll_left_back)
	public void goToBack(View view) {
		finish();
	}
	
	/**
	 * 扫描二维码添加
	 */
	@OnClick(R.id.tv_scan_barcode)
	public void scanBarCode(View view) {
		// 501 must match the scan branch in onActivityResult, or scan results are dropped.
		new HxBarcode().scan(this, 501, false);
	}
	
	/**
	 * 扫描附近设备
	 */
	@OnClick(R.id.tv_nearby_bind)
	public void scanNearBy(View view) {
		Intent intent = new Intent(this, NearByDeviceActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, deviceType);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转到手动输入
	 */
	@OnClick(R.id.tv_device_manual)
	public void inputDeviceParamter(View view) {
		Intent intent = new Intent(this, InputDeviceParamterActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, deviceType);
		startActivityForResult(intent, requestCode);
	}

	@OnClick(R.id.tv_connect_bealinks_beacon)
	public void connectBealinksBeacon(View view) {
		// Unlike the nearby and manual screens, this one is not given deviceType.
		Intent intent = new Intent(this, SelectBealinksBeaconActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@OnClick(R.id.ll_purchase)
	public void purchaseBeacon(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", AppUtils.getString2(R.string.belrenia_shop_name));
		intent.putExtra("url", config.SHOP_URL);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, including a cancelled scan.
		if (resultCode == RESULT_OK) {
			// The parameter shadows the field, so this.requestCode is needed to compare against 2.
			if (requestCode == this.requestCode) {
				setResult(RESULT_OK, data);
				finish();
			}
			//处理扫描结果
			else if (requestCode == 501) {
				if (data != null) {
					// The scan text is nested in a Bundle extra "data" under "result"; if data or
					// the bundle is missing, nothing happens and no toast is shown.
					Bundle bundle = data.getBundleExtra("data");
					if (bundle != null) {
						String result = bundle.getString("result");
						AppLogger.debug("二维码扫描结果:" + result);
						if (TextUtils.isEmpty(result)) {
							AppUtils.showToast(AppUtils.getString2(R.string.scan_msg_notice));
						} else {
							// 根据二维码信息绑定设备
							bindDeviceByCode(result);
						}
					}
				}
			}
			
		}
		
	}
	
	private void bindDeviceByCode(String code) {
		WxBeaconRequest wxBeaconRequest = new WxBeaconRequest();
		wxBeaconRequest.setId(code);
		// The request runs off the main thread; ScanBeaconTask receives this activity as well as
		// the request.
		ThreadPoolHolder.getDefaultPool().execute(new ScanBeaconTask(this, wxBeaconRequest));
	}


}
