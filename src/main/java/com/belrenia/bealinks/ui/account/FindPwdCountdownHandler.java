/*
 * Runs the resend button's countdown through two message codes sent to the activity's
 * verifyHandler. Code 1 shows the remaining seconds and schedules itself again one second later;
 * code 2 restores the send label, re-enables the button and resets the count to 60.
 */
package com.belrenia.bealinks.ui.account;

import android.os.Handler;
import android.os.Message;

import com.belrenia.bealinks.R;

 class FindPwdCountdownHandler implements Handler.Callback {
	final FindPwdActivity activity;

	FindPwdCountdownHandler(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.sendAgainButton.setTextColor(activity.getResources()
					.getColor(R.color.white));
			activity.sendAgainButton.setText(activity.countdownSeconds + " S");
			// The count drops after it is shown, so a count of 60 displays 60 S down to 0 S; it
			// then reaches -1 and code 2 is sent.
			activity.countdownSeconds--;
			if (activity.countdownSeconds < 0) {
				activity.verifyHandler.sendEmptyMessage(2);
			} else {
				activity.verifyHandler.sendEmptyMessageDelayed(1, 1000L);
			}
		} else if (msg.what == 2) {
			activity.sendAgainButton.setText(R.string.send);
			activity.sendAgainButton.setEnabled(true);
			activity.countdownSeconds = 60;
		}
		return true;
	}
}
