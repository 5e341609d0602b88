/*
 * Captures, at construction, the device identifier from DeviceIdUtil and a one-line description of
 * the platform, hardware and host app, exposed read-only through getId and getInfo. The
 * constructor also opens a BeaconDbHelper on the database named DB_ZALVANIA; both strings are
 * computed once and have no setter.
 */
package com.zalvania.sdk.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvania.sdk.storage.BeaconDbHelper;
import com.zalvania.sdk.util.BrtLog;
import com.zalvania.sdk.util.DeviceIdUtil;

/**
 * 设备配置信息的封装(分析Android设备的SDK版本,Andorid版本信息,手机厂商,手机型号等信息)
 */
@SuppressLint("DefaultLocale")
public class DeviceInfo {
	private Context context;
	private BeaconDbHelper dbHelper;
	
	private String info;
	private final long expiryMillis = 30 * 60 * 1000; //过期时间为30分钟
	private final long maxBytes = 1024 * 1024; //1M
	private boolean enabled = true;
	private String id = null;
	private long lastTime = 0;
	private boolean uploading = false;
	
	public DeviceInfo(Context ctxt) {
		context = ctxt;
		dbHelper = new BeaconDbHelper(context, "DB_ZALVANIA", null, 2);
		id = DeviceIdUtil.getDeviceId(context);
		info = collectInfo();
	}
	
	public String getId() {
		return id;
	}
	
	public String getInfo() {
		return info;
	}
	
	/**
	 * Builds a comma-separated record: "Android", the API level string, release, brand and model,
	 * each followed by a comma, then the app label, version code and version name. For example API
	 * 23, release 6.0, brand X, model Y and app Demo with version 5/1.2 give
	 * "Android,23,6.0,X,Y,Demo,5,1.2".
	 */
	private String collectInfo() {
		StringBuffer systemInfo = new StringBuffer();
		String sdkVersionName = android.os.Build.VERSION.SDK;
		String sdcardVersion = android.os.Build.VERSION.RELEASE;
		String manufacturerName = android.os.Build.BRAND;
		String phoneModel = android.os.Build.MODEL;
		
		systemInfo.append("Android,");
		systemInfo.append("" + sdkVersionName + ",");
		systemInfo.append("" + sdcardVersion + ",");
		systemInfo.append("" + manufacturerName + ",");
		systemInfo.append("" + phoneModel + ",");
		
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		PackageInfo packageInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup threw, the app fields are skipped and the record ends with the
		// comma after the model.
		if (applicationInfo != null) {
			String appName = (String) packageManager.getApplicationLabel(applicationInfo);
			int appVersionCode = packageInfo.versionCode;
			String appVersionName = packageInfo.versionName;
			systemInfo.append("" + appName + ",");
			systemInfo.append("" + appVersionCode + ",");
			systemInfo.append("" + appVersionName);
		}
		BrtLog.debug(systemInfo.toString());
		return systemInfo.toString();
	}
}
