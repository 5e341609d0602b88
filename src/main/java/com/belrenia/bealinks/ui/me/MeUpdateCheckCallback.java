/*
 * Receives the result of an update check started through UpdateCheckHost and shows it on the
 * activity reached through owner.parent.activity. When both info objects are null, no update
 * exists: the saved new-version flag is cleared and the label says the app is current. Otherwise
 * the flag is set and the label shows the update prompt. If updateText is null, neither the flag
 * nor the label is touched.
 */
package com.belrenia.bealinks.ui.me;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.util.AppUtils;

class MeUpdateCheckCallback implements CPCheckUpdateCallback {

    final UpdateCheckHost owner;

    MeUpdateCheckCallback(UpdateCheckHost owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall install) {
        if (owner.parent.activity.updateText != null) {
            if (info == null && install == null) {
                AppPrefs.getInstance(owner.parent.activity).setHasNewVersion(false);
                owner.parent.activity.updateText.setText(AppUtils.getString2(R.string.already_latest_version));
            } else {
                AppPrefs.getInstance(owner.parent.activity).setHasNewVersion(true);
                owner.parent.activity.updateText.setText(AppUtils.getString2(R.string.app_check_upadte));
            }
        }
    }
}
