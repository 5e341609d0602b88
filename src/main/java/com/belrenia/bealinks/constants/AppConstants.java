/*
 * Holds app-wide tab keys and strings; the three final fields are computed once, when the class
 * first loads, from app resources and the current user.
 */
package com.belrenia.bealinks.constants;

import android.os.Environment;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

import java.io.File;

/**
 * App的常量池
 *
 */
public class AppConstants {

    public static String deviceTabKey = "mydevice";//我的设备标记
    public static String signBeaconsTabKey = "signBeacons";//扫描标记
    public static String selectBeaconsTabKey = "selectBeacons";//选择标记

    public static final String securityCode = AppUtils.getString2(R.string.bealinks_security_code);//安全码
    //音乐文件夹
    public static final String musicDirectory = AppUtils.getApp().filesPath + File.separator + AppUtils.getApp().currentUser.getUserId() + File.separator + Environment.DIRECTORY_MUSIC;
    public static final String downloadNotice = AppUtils.getString2(R.string.down_load_message_notice) + "http://www.beaconapp.example";
}
