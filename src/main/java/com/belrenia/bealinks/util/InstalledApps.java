package com.belrenia.bealinks.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstalledApps {

    /**
     * The apps the user installed, without system apps and without this app.
     */
    public static List<PackageInfo> getUserInstalledPackages() {
        PackageManager pm = AppUtils.getApp().getPackageManager();
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            // Some packages report no applicationInfo, and reading its flags would then throw;
            // such packages are left out.
            if (pi.applicationInfo == null) {
                continue;
            }
            boolean system = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // The package name is compared with this app's own, so the app never lists itself.
            if (!system && !pi.packageName.equals(AppUtils.getPackageName2())) {
                result.add(pi);
            }
        }
        return result;
    }

    /**
     * The label shown under the app's icon; the package name itself when it is not installed.
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = AppUtils.getApp().getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package falls back to its own name, so the caller still gets text to
            // show.
            return packageName;
        }
    }

    /**
     * Starts the app's launcher activity in a new task; an app that is not installed (or has no
     * launcher activity) is not started.
     */
    public static void launchApp(String packageName) {
        Intent intent = AppUtils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The intent is started from the application context, not from an activity, so it must
            // ask for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApp().startActivity(intent);
        } else {
            AppLogger.debug("应用未安装: " + packageName);
        }
    }
}
