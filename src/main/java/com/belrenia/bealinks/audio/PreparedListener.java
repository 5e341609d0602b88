/*
 * Starts playback as soon as MediaPlayer finishes preparing, moving AudioPlayer's state through 3
 * to 4, and then posts message 1 for onPrepared.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer audioPlayer;

    PreparedListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer player) {
        this.audioPlayer.state = 3;
        // So onPrepared is delivered only after playback has already begun.
        this.audioPlayer.player.start();
        this.audioPlayer.state = 4;
        if (this.audioPlayer.listener != null) {
            this.audioPlayer.handler.obtainMessage(1).sendToTarget();
        }
    }
}
