/*
 * A Runnable that forwards the dismiss event to the recorder's callback when it is posted, so the
 * callback must be set by the time it runs.
 */
package com.belrenia.bealinks.audio;

class DismissWindowNotifier implements Runnable {

    final AudioRecorder recorder;

    DismissWindowNotifier(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.callback.onRecordDismiss();
    }

}
