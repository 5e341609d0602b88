/*
 * Handles MediaPlayer completion in four steps: it stops the VoicePlayer's progress timer, reports
 * the release to the listener, then resets and releases the player. Any exception is printed, not
 * rethrown.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    PlayerCompletionListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // The timer is cancelled first so that no further progress ticks are posted for a
            // player that is about to be released.
            player.timer.cancel();

            player.listener.onPlaybackReleased(mp);
            player.mediaPlayer.reset();
            player.mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
