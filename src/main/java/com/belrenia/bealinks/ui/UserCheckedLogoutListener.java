/*
 * Click listener that logs out in three steps: it clears the stored login preferences, stops
 * beacon advertising, and asks the activity stack to finish all of its activities.
 */
package com.belrenia.bealinks.ui;

import android.view.View;

import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.base.ActivityStack;
import com.belrenia.bealinks.util.BeaconAdvertiser;

class UserCheckedLogoutListener implements View.OnClickListener {
    final UserCheckedActivity activity;
    UserCheckedLogoutListener(UserCheckedActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        LoginPrefs.getInstance(activity.context).clear();
        BeaconAdvertiser.getInstance().stopAdvertising();
        ActivityStack.getInstance().finishAll();
    }
}
