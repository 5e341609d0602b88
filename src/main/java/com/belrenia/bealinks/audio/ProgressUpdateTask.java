/*
 * Reports the owner's current MediaPlayer position to the owner player's listener through
 * onPlaybackProgress; any exception, such as one from a missing listener, is printed and dropped.
 */
package com.belrenia.bealinks.audio;

class ProgressUpdateTask implements Runnable {
    final PlayerProgressTask owner;

    ProgressUpdateTask(PlayerProgressTask owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.owner.player.listener.onPlaybackProgress(this.owner.player.mediaPlayer.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
