/*
 * Waits ten seconds on whatever thread runs it, then posts ResendDecrementRunnable to the main
 * thread to retry sending the message.
 */
package com.belrenia.bealinks.ui.message;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.util.AppUtils;

class ResendMessageRunnable implements Runnable {
    final ChatActivity activity;
    final int position;
    final ChatMessage message;

    ResendMessageRunnable(ChatActivity activity, int position, ChatMessage message) {
        this.activity = activity;
        this.position = position;
        this.message = message;
    }

    @Override
    public void run() {
        // SystemClock.sleep blocks the calling thread, so running this on the main thread would
        // freeze the UI for ten seconds.
        SystemClock.sleep(10000);
        AppUtils.runOnMainThread(new ResendDecrementRunnable(this));
    }
}
