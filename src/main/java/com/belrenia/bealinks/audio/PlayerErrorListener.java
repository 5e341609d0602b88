/*
 * Handles MediaPlayer errors with the same teardown as completion: it cancels the timer, notifies
 * the listener, then resets and releases the player, swallowing any exception.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final VoicePlayer player;

    PlayerErrorListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            player.timer.cancel();
            player.listener.onPlaybackReleased(mp);

            player.mediaPlayer.reset();
            player.mediaPlayer.release();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, so MediaPlayer goes on to
        // call the completion listener as well.
        return false;
    }

}
