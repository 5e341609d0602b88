/*
 * Broadcasts this device as an iBeacon through one shared BeaconAdvertiser, and offers static
 * helpers that turn RSSI readings into distance estimates and scanned beacons into BeaconInfo.
 * startAdvertising stops any running broadcast first, packs the UUID, major and minor into a
 * 23-byte manufacturer payload, and keeps the advertiser and callback it used. stopAdvertising
 * passes that same callback back to end the broadcast.
 */
package com.belrenia.bealinks.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalvania.sdk.ZalvaNia;
import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.util.Locale;

public class BeaconAdvertiser {
  private static BeaconAdvertiser instance = null;
  private BeaconAdvertiser() {
  };

  /**
   * Lazily creates the one instance; the second null check inside the lock keeps two threads that
   * both saw null from each creating one.
   */
  public static BeaconAdvertiser getInstance() {
    if (instance == null) {
      synchronized (BeaconAdvertiser.class) {
        if (instance == null) {
          instance = new BeaconAdvertiser();
        }
      }
    }
    return instance;
  }
  private boolean advertising;
  private BluetoothLeAdvertiser advertiser;
  /**
   * Replaced on each start; stopAdvertising must pass this exact object, since the system
   * identifies an advertisement by its callback.
   */
  private AdvertiseCallback callback;

  @SuppressLint("NewApi")
  public void startAdvertising(String uuid , int major , int minor) {
    // Below API 21 the call does nothing, because BLE advertising needs Lollipop.
    if (KeyboardUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
      if(advertising){
        stopAdvertising();
      }
      advertising = true;

      try{
        BluetoothManager manager = (BluetoothManager)AppUtils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        // getBluetoothLeAdvertiser returns null when Bluetooth is off or the hardware cannot
        // advertise; that case is logged below.
        advertiser = manager.getAdapter().getBluetoothLeAdvertiser();
      }catch (Exception e){
        Log.e("startAdvertising", "didn't get a bluetooth le advertiser");
      }

      if (advertiser == null) {
        Log.e("startAdvertising", "didn't get a bluetooth le advertiser");
      } else {
        AdvertiseSettings.Builder settings = new AdvertiseSettings.Builder().setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        settings.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER);
        settings.setConnectable(true);

        AdvertiseData.Builder data = new AdvertiseData.Builder();

        // 0x15 is 21, the number of payload bytes after these two: 16 of UUID, 2 each of major and
        // minor, and 1 of signal strength.
        byte[] prefix = {0x02, 0x15};

        // With its hyphens removed, the UUID must give 32 hex digits to fill 16 bytes; a standard
        // 36-character UUID does, but a shorter one makes the arraycopy below throw.
        byte[] UUIDByte = hexToBytes(uuid.replaceAll("-","").toLowerCase());
        byte[] majorByte = com.zalvania.sdk.util.ByteUtil.toUint16Bytes(major);
        byte[] minorByte = com.zalvania.sdk.util.ByteUtil.toUint16Bytes(minor);
        byte[] rssiByte = {(byte)0xbf};

        // iBeacon 数据: 前缀(2) + UUID(16) + major(2) + minor(2) + 信号强度(1)
        byte[] merge = new byte[23];
        System.arraycopy(prefix, 0, merge, 0, 2);
        System.arraycopy(UUIDByte, 0, merge, 2, 16);
        System.arraycopy(majorByte, 0, merge, 18, 2);
        System.arraycopy(minorByte, 0, merge, 20, 2);
        System.arraycopy(rssiByte, 0, merge, 22, 1);

        data.addManufacturerData(0x004c, merge);

        callback = createCallback();
        advertiser.startAdvertising(settings.build(), data.build(), callback);
      }
    }
  }

  /**
   * Turns each pair of hex digits into one byte, high digit first, e.g. "0aff" gives {0x0a, (byte)
   * 0xff}. Null gives null, an odd length throws StringIndexOutOfBoundsException on the last pair,
   * and a non-hex character throws IllegalArgumentException.
   */
  public static byte[] hexToBytes(String hex) {
    byte[] data = null;

    if (hex == null) {
      return null;
    } else {
      data = new byte[hex.length() / 2];

      for (int i = 0; i < hex.length(); i += 2) {
        int c1 = hexDigitValue(hex.charAt(i)) << 4;
        int c2 = hexDigitValue(hex.charAt(i + 1));

        data[i / 2] = (byte) (c1 + c2);
      }
    }

    return data;
  }

  private static int hexDigitValue(char c) {
    final int value;

    if (c >= '0' && c <= '9') {
      value = c - '0';
    } else if (c >= 'a' && c <= 'f') {
      value = c - 'a' + 0xa;
    } else if (c >= 'A' && c <= 'F') {
      value = c - 'A' + 0xa;
    } else {
      throw new IllegalArgumentException("Illegal hexadecimal character: " + c);
    }

    return value;
  }

  @SuppressLint("NewApi")
  public void stopAdvertising() {
    if (advertiser != null) {
      advertising = false;
      try{
        advertiser.stopAdvertising(callback);
      }catch (Exception e){
        AppLogger.debug("关闭蓝牙模拟Beacon失败!");
        e.printStackTrace();
      }

    }
  }

  @SuppressLint("NewApi")
  private AdvertiseCallback createCallback() {
    return new AdvertiseStatusCallback(this);
  }

  //////////////////////////////////////////////// 距离 ///////////////////////////////////////////////////////

  public static double estimateDistance(ZalvaNia beacon) {
    // Returns -1 for a null beacon or zero RSSI; otherwise ratio = rssi / measuredPower. With both
    // at -59 the ratio is 1.0 and the result is 0.42093 + 0.54992 = 0.97085; rssi -50 gives ratio
    // 0.847, and 0.847^10 ≈ 0.19.
    double distance = -1;
    if (beacon != null && beacon.getRssi() != 0) {
      double ratio = beacon.getRssi() * 1.0 / beacon.getMeasuredPower();
      if (ratio < 1.0)
        distance = Math.pow(ratio, 10);
      else {
        double accuracy = (0.42093 * Math.pow(ratio, 6.9476) + 0.54992);
        distance = accuracy;
      }
    }
    return distance;
  }

  public static double estimateDistanceByRatio(int rssi, int txPower){
    double distance = -1;
    if(rssi<0 && txPower<0){
      double key = 1.0d;

      double ratio = Double.parseDouble(String.valueOf(rssi)) / txPower;

      double _i = Math.abs(rssi); //先将rssi取绝对值
      // _k is the last digit of |rssi|^3, so _a ranges from 0.96 to 1.02. For example rssi -63
      // gives 250047, so _k is 7 and _a ≈ 1.0067; with txPower -59 the ratio 1.068 takes the upper
      // branch, for about 1.59.
      int _k = (int)(Math.pow(_i,3) % 10); //将rssi取绝对值后做3次方、然后对10求余数

      double _a = 0.96d + (double)_k/150d; //_k/150为0~0.066(当_k为0~9时)

      if(ratio <= 1.0) {
        distance = key * _a * Math.pow(ratio, 9.98d);
      }
      else {
        distance = key * _a * (0.89978 * Math.pow(ratio, 7.5d) + 0.103);
        distance = Math.max(0,distance);
      }

      if (Double.NaN != distance) {
        return distance;
      }
    }
    return distance;
  }

  public static BeaconInfo toBeaconInfo(ZalvaNia beacon) {
    BeaconInfo beaconInfo = new BeaconInfo();
    // Throws when the beacon or its UUID is null; rssi and primitiveRssi both receive the same raw
    // reading.
    beaconInfo.uuid = beacon.getUuid().toUpperCase();
    beaconInfo.majorId = String.valueOf(beacon.getMajor());
    beaconInfo.minorId = String.valueOf(beacon.getMinor());
    beaconInfo.rssi = (beacon.getRssi());
    beaconInfo.primitiveRssi = beacon.getRssi();
    beaconInfo.measuredPower = (beacon.getMeasuredPower());
    beaconInfo.mac = beacon.getMacAddress();
    beaconInfo.beaconName = TextUtils.isEmpty(beacon.getName()) ? "" : beacon.getName();
    double distance = estimateDistance(beacon);
    // A negative value, meaning no estimate was made, is shown as "0.0". The format uses a dot
    // as the decimal separator.
    distance = distance < 0 ? 0 : distance;
    beaconInfo.distance = String.format(Locale.US, "%.1f",distance);
    return beaconInfo;
  }


}
