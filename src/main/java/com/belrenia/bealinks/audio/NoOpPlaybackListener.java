/*
 * A PlaybackListener whose handlers all do nothing. VoicePlayer installs it as the default, so its
 * calls to listener never meet a null reference before a real listener is set.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class NoOpPlaybackListener implements VoicePlayer.PlaybackListener {
    final VoicePlayer player;

    NoOpPlaybackListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onPlaybackProgress(int progress) {
    }

    @Override
    public void onPlaybackReleased(MediaPlayer player) {
    }
}
