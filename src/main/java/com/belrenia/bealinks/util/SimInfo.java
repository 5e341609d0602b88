package com.belrenia.bealinks.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Reads the device ids (IMEI/MEID) of the two SIM slots. Dual-SIM phones expose them in
 * different ways, so DeviceInfo tries the readers one after the other until both ids are found.
 * Every reader except the last returns null when its way is not there; reading may also be
 * refused (no READ_PHONE_STATE permission, or Android 10 and later), which counts the same.
 */
final class SimInfo {

    static final class SimSlotInfo {
        /**
         * Either id may be null when it could not be read.
         */
        String firstSlotId;
        String secondSlotId;
    }

    /**
     * TelephonyManager.getDeviceId(int slot) of the public API (Android 6 and later).
     */
    static SimSlotInfo readSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            SimSlotInfo info = new SimSlotInfo();
            // getDeviceId(int) exists only from Android 6. On older systems the NoSuchMethodError
            // is caught as a Throwable, just like a SecurityException without permission.
            info.firstSlotId = tm.getDeviceId(0);
            info.secondSlotId = tm.getDeviceId(1);
            return info;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * MediaTek phones: the hidden getDeviceIdGemini(int slot).
     */
    static SimSlotInfo readSimInfoFallback(Context context) {
        return readBySlotMethod(context, "getDeviceIdGemini");
    }

    /**
     * Phones with the hidden getDeviceIdDs(int slot).
     */
    static SimSlotInfo readSimInfoSecondFallback(Context context) {
        return readBySlotMethod(context, "getDeviceIdDs");
    }

    /**
     * Spreadtrum phones: a second telephony service "phone1" for the second slot. Never null:
     * ids that cannot be read stay null.
     */
    static SimSlotInfo readSimInfoLastFallback(Context context) {
        SimSlotInfo info = new SimSlotInfo();
        try {
            TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService gives null for a service name the system does not know, so on other
            // phones only the first id is read.
            TelephonyManager tm2 = (TelephonyManager) context.getSystemService("phone1");
            if (tm1 != null) {
                // The call without a slot gives the id of the default slot.
                info.firstSlotId = tm1.getDeviceId();
            }
            if (tm2 != null) {
                info.secondSlotId = tm2.getDeviceId();
            }
        } catch (Throwable e) {
            // Left as read so far.
        }
        return info;
    }

    /**
     * The device id of a single-SIM phone, or null when it cannot be read.
     */
    static String getSingleSimDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    private static SimSlotInfo readBySlotMethod(Context context, String methodName) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            // On phones without the hidden method this throws NoSuchMethodException, and the null
            // result lets DeviceInfo try the next reader.
            Method method = TelephonyManager.class.getMethod(methodName, int.class);
            SimSlotInfo info = new SimSlotInfo();
            // A result that is not a String throws ClassCastException, which is caught the same
            // way.
            info.firstSlotId = (String) method.invoke(tm, 0);
            info.secondSlotId = (String) method.invoke(tm, 1);
            return info;
        } catch (Throwable e) {
            return null;
        }
    }
}
