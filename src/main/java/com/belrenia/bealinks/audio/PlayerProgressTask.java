/*
 * A timer task that VoicePlayer.play schedules every 500 ms; on each tick it moves work from the
 * timer thread onto the player's Handler by posting a ProgressUpdateTask.
 */
package com.belrenia.bealinks.audio;

import java.util.TimerTask;

class PlayerProgressTask extends TimerTask {
    final VoicePlayer player;

    PlayerProgressTask(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.handler.post(new ProgressUpdateTask(this));
    }

}
