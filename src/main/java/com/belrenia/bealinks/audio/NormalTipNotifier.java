/*
 * A Runnable that forwards the normal-tip event to the recorder's callback when it is posted, so
 * the callback must be set by the time it runs.
 */
package com.belrenia.bealinks.audio;

class NormalTipNotifier implements Runnable {

    final AudioRecorder recorder;

    NormalTipNotifier(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.callback.onRecordNormalTip();
    }

}
