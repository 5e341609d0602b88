package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer audioPlayer;

    ErrorListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Dropping to 0 makes the next play() call reset and load the source again.
        this.audioPlayer.state = 0;
        if (this.audioPlayer.listener == null) {
            return false;
        }
        this.audioPlayer.handler.obtainMessage(3).sendToTarget();
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion.
        return true;
    }
}
