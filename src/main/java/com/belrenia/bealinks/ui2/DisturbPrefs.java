/*
 * Holds the shared preferences and an editor for the message-disturb setting, plus its key and the
 * two string values it takes.
 */
package com.belrenia.bealinks.ui2;

import android.content.SharedPreferences;

import com.belrenia.bealinks.util.AppUtils;

//是否接收消息设置项
public class DisturbPrefs {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private DisturbListener listener;

    public interface DisturbListener {
    }

    public DisturbPrefs(DisturbListener listener) {
        this.listener = listener;
        // The editor is taken once here; writes through it persist only after commit or apply.
        preferences = AppUtils.getPreferences();
        editor = preferences.edit();

    }

    public static String disturbStatusKey = "messagedisturbstatus";
    public static String disturbOffValue = "0";
    public static String disturbOnValue = "1";
}
