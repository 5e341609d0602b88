/*
 * Records the language picked in the settings radio group by mapping the checked button's id to a
 * language key in SettingActivity.selectedLang. Nothing is saved here; the confirm listener reads
 * that field later.
 */
package com.belrenia.bealinks.ui.me;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrenia.bealinks.util.AppLogger;

class LanguageCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;
    final RadioButton followSystemButton;
    final RadioButton zhCnButton;
    final RadioButton zhTwButton;
    final RadioButton zhHkButton;
    final RadioButton enButton;

    LanguageCheckedListener(SettingActivity activity, RadioButton followSystemButton, RadioButton zhCnButton, RadioButton zhTwButton, RadioButton zhHkButton, RadioButton enButton) {
        this.activity = activity;
        this.followSystemButton = followSystemButton;
        this.zhCnButton = zhCnButton;
        this.zhTwButton = zhTwButton;
        this.zhHkButton = zhHkButton;
        this.enButton = enButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppLogger.debug("checkedId : " + checkedId);
        // Ids are compared with the buttons passed in, not with fixed resource ids. An id matching
        // none of the five leaves selectedLang unchanged, for example the -1 a RadioGroup reports
        // when its check is cleared.
        if (checkedId == followSystemButton.getId()) {
            activity.selectedLang = "langChangeFollowSystem";
        } else if (checkedId == zhCnButton.getId()) {
            activity.selectedLang = "langChangeZHCN";
        } else if (checkedId == zhTwButton.getId()) {
            activity.selectedLang = "langChangeZHrTW";
        } else if (checkedId == zhHkButton.getId()) {
            activity.selectedLang = "langChangeZHrHK";
        } else if (checkedId == enButton.getId()) {
            activity.selectedLang = "langChangeEn";
        }
    }
}
