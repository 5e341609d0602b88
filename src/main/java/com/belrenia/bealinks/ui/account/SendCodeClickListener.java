/*
 * Click handler for the send-code button. It reads the phone field trimmed of surrounding spaces
 * and shows a please-enter-phone toast when the field is empty; otherwise it hands the number to
 * the activity's checkTelephone.
 */
package com.belrenia.bealinks.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class SendCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    SendCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneEdit.getText().toString().trim();
        // Input made only of spaces becomes empty after trim and is rejected here as well.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(AppUtils.getString2(R.string.please_input_phone_number));
        } else {
            activity.checkTelephone(phone);
        }
    }
}
