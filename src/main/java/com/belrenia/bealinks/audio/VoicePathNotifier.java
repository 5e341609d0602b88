/*
 * A Runnable that carries the finished recording's path and passes it to the recorder callback's
 * onRecordFinished; the callback must be set when it runs.
 */
package com.belrenia.bealinks.audio;

class VoicePathNotifier implements Runnable {

    final AudioRecorder recorder;
    final String path;

    VoicePathNotifier(AudioRecorder recorder, String path) {
        this.recorder = recorder;
        this.path = path;
    }

    @Override
    public void run() {
        recorder.callback.onRecordFinished(path);
    }

}
