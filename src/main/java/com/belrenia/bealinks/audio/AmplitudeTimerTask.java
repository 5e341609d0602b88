/*
 * A periodic timer task that reports the recording's elapsed whole seconds and the recorder's
 * current maximum amplitude back through the AudioRecorder, but only while a callback is set.
 */
package com.belrenia.bealinks.audio;

import java.util.TimerTask;

class AmplitudeTimerTask extends TimerTask {

    final AudioRecorder recorder;

    AmplitudeTimerTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        int ma = recorder.recorder.getMaxAmplitude();
        if (recorder.callback != null) {
            // Integer division truncates the elapsed time, so 2,999 ms since startTime gives 0
            // seconds and 3,000 ms gives 3.
            int seconds = (int) ((System.currentTimeMillis() - recorder.startTime) / 1000);

            recorder.notifyVolume(seconds);
            recorder.sendAmplitude(ma);
        }
    }

}
