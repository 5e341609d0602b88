package com.belrenia.bealinks.ui;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Runs on a pool thread: waits 10 s for the chat service to reconnect, then runs again on the main
 * thread and sends the message with one attempt fewer.
 */
class ResendMessageTask implements Runnable {
    final BlankChatRoomActivity activity;
    final int resendTimes;
    final ChatMessage message;
    private boolean waited;

    ResendMessageTask(BlankChatRoomActivity activity, int resendTimes, ChatMessage message) {
        this.activity = activity;
        this.resendTimes = resendTimes;
        this.message = message;
    }

    @Override
    public void run() {
        // The same object runs twice: first on the pool thread to wait, then on the main thread to
        // send.
        if (!waited) {
            waited = true;
            // Sleeping here keeps the 10 s wait off the main thread.
            SystemClock.sleep(10000);
            AppUtils.runOnMainThread(this);
        } else {
            // The count reaches 0 after three waits, and sendMessage then sends regardless.
            activity.sendMessage(message, resendTimes - 1);
        }
    }
}
