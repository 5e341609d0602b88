/*
 * Puts the text handed to onCodeReceived into the activity's authCodeEdit field, replacing
 * whatever was typed there.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.broadcast.IncomingSMSReceiver;

class IncomingSmsListener implements IncomingSMSReceiver.SmsListener {
	final FindPwdActivity activity;

	IncomingSmsListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCodeReceived(String message) {
		activity.authCodeEdit.setText(message);
	}
}
