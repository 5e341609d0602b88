/*
 * A Runnable that forwards the cancel-tip event to the recorder's callback when it is posted, so
 * the callback must be set by the time it runs.
 */
package com.belrenia.bealinks.audio;

class CancelTipNotifier implements Runnable {

    final AudioRecorder recorder;

    CancelTipNotifier(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.callback.onRecordCancelTip();
    }

}
