/*
 * Writes messages to logcat under the tag BRTSDK, each prefixed with the calling class, method and
 * line, and can also forward them through a reflected static method. debug and info write only
 * when debugEnabled is set; warn and error always write.
 */
package com.zalvania.sdk.util;

import android.util.Log;

import java.lang.reflect.Method;

public class BrtLog {
	//是否开启调试模式
	private static boolean debugEnabled = false;
	
	//是否通过反射方法转发日志
	private static boolean externalEnabled = false;
	private static Method logMethod;
	
	public static void debug(String text) {
		if (debugEnabled) {
			text =callerTag() + text;
			Log.d("BRTSDK", text);
			writeExternal(text);
		}
	}
	
	public static void info(String text) {
		if (debugEnabled) {
			text = callerTag() + text;
			Log.i("BRTSDK", text);
			writeExternal(text);
		}
	}
	
	public static void warn(String text) {
		text = callerTag() + text;
		Log.w("BRTSDK", text);
		writeExternal(text);
	}
	
	public static void error(String text) {
		Log.e("BRTSDK", callerTag() + text);
		writeExternal(text);
	}
	
	private static String callerTag() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// On Android, frames 0 and 1 are the stack walk itself, frame 2 is callerTag and frame 3
		// is the BrtLog method, so frame 4 is its caller.
		String className = ste[4].getClassName();
		String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
		int lineNumber = ste[4].getLineNumber();
		return className + "." + methodName + ":" + lineNumber + " ";
	}
	
	private static void writeExternal(String text) {
		if (externalEnabled) {
			try {
				// logMethod is invoked as a static method taking one string. Any failure is
				// swallowed, so forwarding cannot throw into the caller.
				logMethod.invoke(null, callerTag() + text);
			} catch (Exception e) {
			}
		}
	}
}
