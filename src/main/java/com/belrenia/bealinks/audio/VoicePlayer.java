/*
 * Plays one audio file at a time with MediaPlayer and reports events to a PlaybackListener. play
 * builds, prepares and starts a fresh player, attaches error and completion listeners, and starts
 * a 500 ms progress timer. Those listeners share this object's timer, mediaPlayer and listener
 * fields. stopAndNotify and stopPlayback both tear down the timer and the player, but only
 * stopAndNotify reports the release to the listener.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Timer;

public class VoicePlayer {
    MediaPlayer mediaPlayer;

    PlaybackListener listener = new NoOpPlaybackListener(this);

    Timer timer = new Timer();
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so construct it on
     * a thread that has a Looper; PlayerProgressTask posts through this handler.
     */
    Handler handler = new Handler();

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void stopAndNotify() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the listener hears of the release even if reset or release
            // threw. It receives the player reference before it is cleared, or null if nothing was
            // playing.
            listener.onPlaybackReleased(mediaPlayer);
            mediaPlayer = null;
        }
    }

    public void stopPlayback() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer = null;
        }
    }

    public void play(String path) {
        try {
            // The old mediaPlayer reference is overwritten here, so stop any earlier playback
            // before calling play again.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the source is ready. A bad path or unreadable file jumps to
            // the catch block and onPlaybackStopped.
            mediaPlayer.prepare();

            mediaPlayer.start();

            // A new Timer is needed because a cancelled java.util.Timer cannot schedule tasks
            // again.
            timer = new Timer();
            timer.schedule(new PlayerProgressTask(this), 0, 500);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPlaybackStopped();
        }
    }

    public interface PlaybackListener {
        void onPlaybackStopped();

        void onPlaybackProgress(int progress);

        void onPlaybackReleased(MediaPlayer player);
    }

}
