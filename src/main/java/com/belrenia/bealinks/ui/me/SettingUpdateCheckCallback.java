/*
 * Stores the outcome of an update check in the saved new-version flag and shows or hides the
 * settings screen's update dot to match. An update counts as absent only when both info objects
 * are null; if either one is present, the flag is set.
 */
package com.belrenia.bealinks.ui.me;

import android.view.View;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.belrenia.bealinks.settings.AppPrefs;

class SettingUpdateCheckCallback implements CPCheckUpdateCallback {

    final SettingActivity activity;

    SettingUpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall install) {
        if (info == null && install == null) {
            AppPrefs.getInstance(activity).setHasNewVersion(false);
            activity.updateDot.setVisibility(View.GONE);
        } else {
            AppPrefs.getInstance(activity).setHasNewVersion(true);
            activity.updateDot.setVisibility(View.VISIBLE);
        }
    }
}
