/*
 * Runnable posted to the main-thread handler that passes a 0 to 15 volume level to the recorder's
 * listener.
 */
package com.belrenia.im.audio;

class VolumeNotifyTask implements Runnable {

    final MP3Recorder recorder;
    final int level;

    VolumeNotifyTask(MP3Recorder recorder, int level) {
        this.recorder = recorder;
        this.level = level;
    }

    @Override
    public void run() {
        recorder.listener.onAmplitudeChanged(level);
    }
}
