/*
 * When playback ends, sets the AudioPlayer to paused/completed (state 5) and posts message 4,
 * which becomes onCompletion.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

import com.belrenia.bealinks.util.AppLogger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer audioPlayer;

    CompletionListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        AppLogger.debug("quill  AudioPlayer onCompletion");
        // State 5 lets a later play of the same path restart through resume, and keeps the
        // position and duration readable.
        this.audioPlayer.state = 5;
        if (this.audioPlayer.listener != null) {
            this.audioPlayer.handler.obtainMessage(4).sendToTarget();
        }
    }
}
