/*
 * Bridges SMS SDK callbacks to the activity's codeHandler: each afterEvent packs event into arg1,
 * result into arg2 and data into obj, then posts it so the handler processes it on its own thread.
 */
package com.belrenia.bealinks.ui.account;

import android.os.Message;

import cn.smssdk.EventHandler;

class FindPwdSmsEventHandler extends EventHandler {
    /**
     * 找回密码获取短信验证码的监听事件
     */

    final FindPwdActivity activity;

    FindPwdSmsEventHandler(FindPwdActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.codeHandler.sendMessage(msg);
    }
}
