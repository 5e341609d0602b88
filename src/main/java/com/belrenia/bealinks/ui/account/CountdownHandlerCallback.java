/*
 * Drives the resend button's countdown on the activity handler. Message 1 shows the remaining
 * seconds and reschedules itself one second later. Message 2 restores the button and resets the
 * counter.
 */
package com.belrenia.bealinks.ui.account;

import android.os.Handler;
import android.os.Message;

import com.belrenia.bealinks.R;

class CountdownHandlerCallback implements Handler.Callback {

    final RegisterActivity activity;

    CountdownHandlerCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) { // 倒计时
            activity.sendAgainButton.setTextColor(activity.getResources().getColor(R.color.white));
            // The text shows the value before the decrement. Starting from 60, the button reads 60
            // S down to 0 S, which is 61 ticks; the counter then reaches -1 and message 2 is sent.
            activity.sendAgainButton.setText(activity.countdownSeconds + " S");
            activity.countdownSeconds--;
            if (activity.countdownSeconds < 0) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else if (msg.what == 2) {
            activity.sendAgainButton.setText(R.string.send);
            activity.sendAgainButton.setEnabled(true);
            // The counter is reset so the next countdown starts from 60 again.
            activity.countdownSeconds = 60;
        }
        return true;
    }
}
