/*
 * Runs on the main thread after the resend delay and retries sending the message, passing the
 * stored position value reduced by one.
 */
package com.belrenia.bealinks.ui.message;

class ResendDecrementRunnable implements Runnable {
    final ResendMessageRunnable outer;

    ResendDecrementRunnable(ResendMessageRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        int p = outer.position;
        p--;
        outer.activity.sendWithRetry(outer.message, p);
    }
}
