// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), not served on Maven Central.
// There is no analytics service here: the page and process reports do
// nothing, and reported errors are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * Reports that a page went to the background (called from onPause); nothing to do.
     */
    public static void onPause(Context context) {
    }

    /**
     * Reports that a page came to the foreground (called from onResume); nothing to do.
     */
    public static void onResume(Context context) {
    }

    /**
     * Reports that the process ends; nothing to do.
     */
    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
        Log.e("MobclickAgent", "error reported", error);
    }
}
