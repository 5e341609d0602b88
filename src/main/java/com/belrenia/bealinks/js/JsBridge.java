/*
 * Lets script in a web page start two native screens through the given Activity. One opens
 * AddDeviceActivity with tab value 7, and the other starts an HxBarcode scan. Each passes one of
 * the request codes declared here, so the Activity can tell the results apart.
 */
package com.belrenia.bealinks.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ZbarZXing.XZbar.HxBarcode;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui.device.AddDeviceActivity;

public class JsBridge {
	
	 /**
	  * These are request codes, so each must stay distinct from the others. Only the last two are
	  * used in this class.
	  */
	 public final static int INPUT_FILE_REQUEST_CODE = 1; 
	 public final static int FILECHOOSER_RESULTCODE = 2;
	 public final static int BINDING_BEACON_RESULTCODE = 3;
	 public final static int SCANQRCODE_RESULTCODE = 4;
	
	private Activity activity;

	public JsBridge(Activity activity) {
		this.activity=activity;
	}
	
	@JavascriptInterface
	public void openMyBeaconAddPage(){
		Intent intent = new Intent(activity, AddDeviceActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, 7);
		// BINDING_BEACON_RESULTCODE is passed here as the request code, so the added-device result
		// reaches the Activity's onActivityResult with requestCode 3.
		activity.startActivityForResult(intent, BINDING_BEACON_RESULTCODE);
	}
	
	@JavascriptInterface
	public void scanQRCode(final String title){//扫描二维码
		HxBarcode hxBarcode = new HxBarcode();
		hxBarcode.scan(activity, SCANQRCODE_RESULTCODE, false, title);
	}
}
