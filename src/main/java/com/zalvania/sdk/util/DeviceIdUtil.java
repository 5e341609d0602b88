package com.zalvania.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备标识
 */
public class DeviceIdUtil {

	/**
	 * Returns the upper-case MD5 hex of the system's Android id. A device without one falls back
	 * to the OS version and model, so devices of the same model and version then share an id.
	 */
	public static String getDeviceId(Context context) {
		// May be null or empty on some devices.
		String source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(source)) {
			source = android.os.Build.VERSION.RELEASE + android.os.Build.MODEL;
		}
		try {
			// MD5 gives 16 bytes, so the id has 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask keeps negative bytes at two digits: (byte) 0xAB gives "AB".
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Android runtime has MD5; without it the unhashed source is the id.
			BrtLog.error("MD5 not available: " + e);
			// Not hashed, so this id has another form than the usual 32 characters.
			return source;
		}
	}
}
