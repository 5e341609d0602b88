/*
 * Derives a repeatable uppercase MD5 device ID from SIM slot IDs, and reports the OS version,
 * model, API level and app version. getDeviceId tries four SimInfo readers in turn, moving on
 * while either slot ID is empty. It then falls back to a single-SIM ID, and finally to OS version
 * plus model, before hashing.
 */
package com.belrenia.bealinks.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

  public static String getDeviceId(Context context) {
    SimInfo.SimSlotInfo ssi = SimInfo.readSimInfo(context);
    if (ssi == null || TextUtils.isEmpty(ssi.firstSlotId) || TextUtils.isEmpty(ssi.secondSlotId)) {
      ssi = SimInfo.readSimInfoFallback(context);
    }
    if (ssi == null || TextUtils.isEmpty(ssi.firstSlotId) || TextUtils.isEmpty(ssi.secondSlotId)) {
      ssi = SimInfo.readSimInfoSecondFallback(context);
    }
    if (ssi == null || TextUtils.isEmpty(ssi.firstSlotId) || TextUtils.isEmpty(ssi.secondSlotId)) {
      ssi = SimInfo.readSimInfoLastFallback(context);
    }
    // The last reader's result is used even if one slot is empty; only the non-empty IDs are
    // joined, first slot then second.
    StringBuilder deviceId = new StringBuilder();
    deviceId.append(TextUtils.isEmpty(ssi.firstSlotId) ? "" : ssi.firstSlotId);
    deviceId.append(TextUtils.isEmpty(ssi.secondSlotId) ? "" : ssi.secondSlotId);


    String idString = deviceId.toString();

    if (TextUtils.isEmpty(idString)) {
      idString = SimInfo.getSingleSimDeviceId(context);
      AppLogger.debug("单卡机型,采用原生的API获取" + "    " + idString);
    } else {
      AppLogger.debug("双卡神机,采用原生的API获取" + "    " + idString);
    }

    // 仍然拿不到时，用系统版本和机型代替
    if (TextUtils.isEmpty(idString)) {
      idString = getOsVersion() + getDeviceModel();
    }
    String id = Md5Util.md5(idString);
    // Equal inputs hash to equal IDs, so the same SIM IDs always give the same result; a null hash
    // becomes "A".
    return id == null ? "A" : id.toUpperCase();
  }

  public static String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  public static String getDeviceModel() {
    return android.os.Build.MODEL;
  }

  public static int getApiVersion(Context context) {
    return Build.VERSION.SDK_INT;
  }


  /**
   * Returns 0 when the package lookup fails.
   */
  public static int getVersionCode(Context context) {
    PackageManager pack = context.getPackageManager();
    int code = 0;
    PackageInfo pi;
    try {
      pi = pack.getPackageInfo(context.getPackageName(), 0);
      code = pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return code;
  }


  /**
   * Returns an empty string when the package lookup fails.
   */
  public static String getVersionName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    String versionName = "";
    try {
      packageInfo = packageManager.getPackageInfo(context.getPackageName(),
              0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

}
