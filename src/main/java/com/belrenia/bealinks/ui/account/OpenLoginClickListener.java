/*
 * Click handler on the login-or-register screen that opens LoginActivity for a result, using
 * request code 0, the same code the register button uses.
 */
package com.belrenia.bealinks.ui.account;

import android.content.Intent;
import android.view.View;

class OpenLoginClickListener implements View.OnClickListener {

    final LoginAndRegisterActivity activity;

    OpenLoginClickListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
