/*
 * Callback from IncomingSMSReceiver that puts the code it reports into the registration screen's
 * verification-code field.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.broadcast.IncomingSMSReceiver;

class SmsCodeReceivedListener implements IncomingSMSReceiver.SmsListener {

    final RegisterActivity activity;

    SmsCodeReceivedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.authCodeEdit.setText(code);
    }
}
