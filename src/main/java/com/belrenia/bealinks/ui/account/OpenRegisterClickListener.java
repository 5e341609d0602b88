/*
 * Click handler on the login-or-register screen that opens RegisterActivity for a result, using
 * request code 0, the same code the login button uses.
 */
package com.belrenia.bealinks.ui.account;

import android.content.Intent;
import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {

    final LoginAndRegisterActivity activity;

    OpenRegisterClickListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, RegisterActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
