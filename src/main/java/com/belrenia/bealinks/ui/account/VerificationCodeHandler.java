/*
 * Handles verification-code results for the password-recovery screen, reading the event from arg1,
 * the result from arg2 and a payload from obj. Result -1 with event 3 opens
 * FindPwdNextStepActivity for a result, passing the trimmed phone number as phone_number. Result
 * -1 with any other event does nothing. Any other result is expected to carry a Throwable in obj;
 * its stack trace is printed and the sent-error toast shown.
 */
package com.belrenia.bealinks.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

 class VerificationCodeHandler implements Handler.Callback {
	final FindPwdActivity activity;

	VerificationCodeHandler(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		Log.e("event", "event=" + event);
		if (result == -1) {
			if (event == 3) {
				String phoneNumber = activity.phoneNumberEdit.getText()
						.toString().trim();
				Intent intent = new Intent(activity,
						FindPwdNextStepActivity.class);
				intent.putExtra("phone_number", phoneNumber);
				activity.startActivityForResult(intent, 0);
			} 
		} else {
			((Throwable) data).printStackTrace();
			Toast.makeText(activity,
					AppUtils.getString2(R.string.verification_code_sent_error),
					Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
