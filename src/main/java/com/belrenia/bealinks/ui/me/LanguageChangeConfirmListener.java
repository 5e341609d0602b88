/*
 * Applies the language chosen in the settings dialog when the user confirms it.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belrenia.bealinks.broadcast.LanguageChangeBroadcaster;
import com.belrenia.bealinks.settings.AppPrefs;

/**
 * 点击'确定'按钮 确定后的方法
 */
class LanguageChangeConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LanguageChangeConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String currentLang = AppPrefs.getInstance(activity).getAppLang("langChangeFollowSystem");
        // A change is applied only when the stored language is non-empty and differs from
        // selectedLang. Confirming the current language therefore just closes the dialog, and the
        // screen is finished before the new value is saved and broadcast.
        if (!TextUtils.isEmpty(currentLang) && !currentLang.equals(activity.selectedLang)) {
            // 语言发生变化 启动语言变换广播
            activity.finish();
            AppPrefs.getInstance(activity).setAppLang(activity.selectedLang);
            LanguageChangeBroadcaster.sendLangChange(activity);
        }
    }
}
