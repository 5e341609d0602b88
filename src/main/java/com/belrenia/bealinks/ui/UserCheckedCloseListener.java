/*
 * Click listener that passes each click to the owning activity's redirectToLogin method and
 * ignores the clicked view.
 */
package com.belrenia.bealinks.ui;

import android.view.View;

class UserCheckedCloseListener implements View.OnClickListener {
    final UserCheckedActivity activity;
    UserCheckedCloseListener(UserCheckedActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.redirectToLogin();
    }
}
