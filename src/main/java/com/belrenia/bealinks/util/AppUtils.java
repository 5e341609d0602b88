/*
 * Static helpers that reach application-wide state kept by BaseApplication: the application
 * context, shared preferences, the main-thread Handler and the main thread id. Resource lookups
 * and view inflation go through the application's Resources. Work is routed to the main thread by
 * comparing the calling thread's id with the stored one, either running it directly or posting it.
 * Toasts use the same routing and are shown against BaseActivity's current activity, and package
 * lookups fall back to this app's own package.
 */
package com.belrenia.bealinks.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.ui.base.BaseActivity;

public class AppUtils {

    /**
     * 获取Context
     *
     * @return
     */
    public static BaseApplication getApp() {
        return BaseApplication.getInstance();
    }

    /**
     * 获取主线程的id
     *
     * @return
     */
    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    public static SharedPreferences getPreferences() {
        return BaseApplication.getAppPreferences();
    }

    /**
     * Rounds half up by adding 0.5 before truncating: at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28.0, so 28 px.
     */
    public static int dpToPx(int dp) {
        float scale = getApp().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }

    /**
     * Each *2 helper uses the shared main-thread Handler; the post calls return false when its
     * Looper is exiting and the runnable will not run.
     */
    public static boolean postDelayed2(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static boolean post2(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so callers must keep the
     * reference they posted.
     */
    public static void removeCallbacks2(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Get View from the layout ID
     *
     * @param layoutResId ID for an XML layout resource to load
     * @return
     */
    public static View inflateView(int layoutResId) {
        // With a null root, the layout_ attributes on the inflated root are not turned into
        // LayoutParams; whoever adds the view supplies them.
        return LayoutInflater.from(AppUtils.getApp()).inflate(layoutResId, null);
    }

    public static Resources getResources2() {
        return getApp().getResources();
    }

    public static String getString2(int resId) {
        return getResources2().getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getResources2().getString(resId, formatArgs);
    }

    public static Drawable getDrawable2(int id) {
        return getResources2().getDrawable(id);
    }

    public static int getColor2(int resId) {
        return getResources2().getColor(resId);
    }

    public static ColorStateList getColorStateList2(int id) {
        return getResources2().getColorStateList(id);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 通用函数
    // /////////////////////////////////////////////////////////////////////////

    public static boolean isMainThread() {
        // Compares the kernel thread id from Process.myTid(), so the stored main thread id must be
        // a myTid() value taken on the main thread; a Java Thread.getId() would not match.
        return Process.myTid() == getMainThreadId();
    }


    /**
     * On the main thread the runnable finishes before this returns; elsewhere it is only queued,
     * so callers cannot rely on it having run.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post2(runnable);
        }
    }

    /**
     * Prefers the current activity so the new screen joins its task; with none, the application
     * context starts it and the caller's intent is changed by adding a flag.
     */
    public static void startActivity2(Intent intent) {
        Activity activity = BaseActivity.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 全局的context启动,必须要有这个标志
            getApp().startActivity(intent);
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 显示Toast
    // /////////////////////////////////////////////////////////////////////////


    /**
     * Show Toast with a resource ID
     *
     * @param resId
     */
    public static void showToastById(int resId) {
        String text = getString2(resId);
        showToast(text);
    }

    /**
     * Null or empty text is dropped; the toast is always made on the main thread, posted there
     * when called from another thread.
     */
    public static void showToast(final String text) {
        if (!TextUtils.isEmpty(text)) {
            if (isMainThread()) {
                showToastNow(text);
            } else {
                post2(
                        new Runnable() {
                            @Override
                            public void run() {
                                showToastNow(text);
                            }
                        }
                );
            }
        }
    }

    /**
     * Nothing shows when no activity is current. The literal text "null", which string
     * concatenation or String.valueOf yields for a null reference, is also skipped.
     */
    private static void showToastNow(String text) {
        Activity activity = BaseActivity.getCurrentActivity();
        if (activity != null) {
            if (!TextUtils.isEmpty(text) && !text.equals("null")) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // application相关的
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Get application package name
     *
     * @return
     */
    public static String getPackageName2() {
        return getApp().getPackageName();
    }

    /**
     * A null or blank name means this app's own package. A name the package manager does not know
     * is logged and gives null, as does a null application.
     */
    public static PackageInfo getPackageInfo(String pkgName) {
        PackageInfo pinfo = null;
        Context ctx = AppUtils.getApp();
        if (ctx != null) {
            if (StringUtil.isBlankOrNullString(pkgName)) {
                pkgName = ctx.getPackageName();
            }
            PackageManager pm = ctx.getPackageManager();
            try {
                // The flag also matches packages that were uninstalled but kept their data.
                pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.logException(e);
            }
        }
        return pinfo;
    }

    /**
     * 获取当前app的版本名称
     *
     * @return
     */
    public static String getVersionName() {
        // Null when the lookup of the app's own package fails.
        PackageInfo pi = getPackageInfo(null);
        return (pi != null) ? pi.versionName : null;
    }
}
