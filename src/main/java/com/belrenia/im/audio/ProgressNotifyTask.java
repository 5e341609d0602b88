/*
 * Runnable posted to the main-thread handler that passes elapsed seconds to the recorder's
 * listener.
 */
package com.belrenia.im.audio;

class ProgressNotifyTask implements Runnable {

    final MP3Recorder recorder;
    final int position;

    ProgressNotifyTask(MP3Recorder recorder, int position) {
        this.recorder = recorder;
        this.position = position;
    }

    @Override
    public void run() {
        recorder.listener.onSecondsChanged(position);
    }
}
