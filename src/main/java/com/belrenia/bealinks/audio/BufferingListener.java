/*
 * Passes MediaPlayer buffering progress to AudioPlayer's handler as message 2 with the percent in
 * arg1, and PlayerHandler turns it into onProgressUpdate.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;
import android.os.Message;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayer audioPlayer;

    BufferingListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // No message is built when nothing is listening.
        if (this.audioPlayer.listener != null) {
            Message msg = this.audioPlayer.handler.obtainMessage(2);
            msg.arg1 = percent;
            msg.sendToTarget();
        }
    }
}
