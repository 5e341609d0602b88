/*
 * Posts message 5 to AudioPlayer's handler when a seek finishes, and PlayerHandler turns it into
 * onSeekComplete; nothing is posted when no listener is set.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final AudioPlayer audioPlayer;

    SeekCompleteListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(MediaPlayer mp) {
        if (this.audioPlayer.listener != null) {
            this.audioPlayer.handler.obtainMessage(5).sendToTarget();
        }
    }
}
