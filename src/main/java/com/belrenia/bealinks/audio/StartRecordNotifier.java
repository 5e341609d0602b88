/*
 * A Runnable that forwards the record-start event to the recorder's callback, which must be set
 * when it runs.
 */
package com.belrenia.bealinks.audio;

class StartRecordNotifier implements Runnable {

    final AudioRecorder recorder;

    StartRecordNotifier(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.callback.onRecordStart();
    }

}
