/*
 * Bridges SMS SDK callbacks to the registration screen. Each event, result and data value is
 * packed into a Message as arg1, arg2 and obj, the layout VerifyCodeHandlerCallback reads, and
 * sent to the activity's timeoutHandler.
 */
package com.belrenia.bealinks.ui.account;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {

    final RegisterActivity activity;

    SmsEventHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.timeoutHandler.sendMessage(msg);
    }
}
