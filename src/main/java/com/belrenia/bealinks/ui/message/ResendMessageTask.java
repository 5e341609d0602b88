/*
 * Pauses between send attempts in the group chat. It sleeps 10 seconds on a worker thread, then
 * hands the message and its position value to ResendDecrementTask on the main thread.
 */
package com.belrenia.bealinks.ui.message;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.util.AppUtils;

class ResendMessageTask implements Runnable {
    final MucChatActivity activity;
    final int position;

    final ChatMessage message;

    ResendMessageTask(MucChatActivity activity, int position, ChatMessage message) {
        this.activity = activity;
        this.position = position;
        this.message = message;
    }

    @Override
    public void run() {
        SystemClock.sleep(10000);
        AppUtils.runOnMainThread(new ResendDecrementTask(this));
    }
}
