/*
 * A Runnable that forwards the record-tip event to the recorder's callback, which must be set when
 * it runs.
 */
package com.belrenia.bealinks.audio;

class RecordTipNotifier implements Runnable {

    final AudioRecorder recorder;

    RecordTipNotifier(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.callback.onRecordTip();
    }

}
