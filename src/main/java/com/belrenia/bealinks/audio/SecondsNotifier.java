/*
 * A Runnable that carries a fixed elapsed-seconds value and delivers it to the recorder callback's
 * onSecondsChanged; the callback must be set when it runs.
 */
package com.belrenia.bealinks.audio;

class SecondsNotifier implements Runnable {

    final int seconds;
    final AudioRecorder recorder;

    SecondsNotifier(AudioRecorder recorder, int seconds) {
        this.recorder = recorder;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        recorder.callback.onSecondsChanged(seconds);
    }

}
