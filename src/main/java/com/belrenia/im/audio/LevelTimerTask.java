/*
 * Timer task, scheduled by the record thread, that reports the whole seconds elapsed since
 * startTime, but only while a listener is set.
 */
package com.belrenia.im.audio;

import java.util.TimerTask;

class LevelTimerTask extends TimerTask {

    final RecordThread recordThread;

    LevelTimerTask(RecordThread thread) {
        recordThread = thread;
    }

    @Override
    public void run() {
        if (recordThread.recorder.listener != null) {
            int seconds = (int) ((System.currentTimeMillis() - recordThread.recorder.startTime) / 1000);
            recordThread.recorder.reportProgress(seconds);
        }
    }
}
