/*
 * Retries the send on the main thread with the same message and the position value lowered by one;
 * for example, 3 becomes 2.
 */
package com.belrenia.bealinks.ui.message;

class ResendDecrementTask implements Runnable {
    final ResendMessageTask task;

    ResendDecrementTask(ResendMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        int pos = task.position - 1;
        task.activity.sendWithRetry(task.message, pos);
    }
}
