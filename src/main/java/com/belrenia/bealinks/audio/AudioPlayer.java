/*
 * Plays audio from a path with one MediaPlayer that is reused, and keeps its own state code so
 * that each call is made only in states that allow it. Preparation is asynchronous: the listener
 * classes update the state and post numbered messages to PlayerHandler, which turns them into
 * PlayerCallback calls on the handler's thread. Replaying the current source resumes it, while a
 * new source resets the player and loads it again.
 */
package com.belrenia.bealinks.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrenia.bealinks.util.AppLogger;

public class AudioPlayer {

    MediaPlayer player;
    // 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started, 5 paused/completed, 6 stopped
    int state = 0;

    private String currentSource;
    private boolean looping;
    /**
     * Only pauseIfPlaying sets this, and resumeIfPaused restarts playback only when it is true.
     */
    private boolean pausedByUser = false;

    private boolean initialized = false;

    /**
     * Built with no Looper argument, so messages are handled on the thread that created the
     * AudioPlayer, and that thread must have a Looper.
     */
    PlayerHandler handler;

    public interface PlayerCallback {
        void onPreparing();

        void onPrepared();

        void onProgressUpdate(int percent);

        void onError();

        void onCompletion();

        void onSeekComplete();
    }

    PlayerCallback listener;

    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

    public AudioPlayer() {
        this.handler = new PlayerHandler();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void play(String path) {
        playLooped(path, false);
    }

    public void playLooped(final String path, boolean looping) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Looping is passed to MediaPlayer only when the flag changes; the flag starts false,
        // which matches a new MediaPlayer.
        if (this.looping != looping) {
            player.setLooping(looping);
            this.looping = looping;
        }

        try {
            // The same path in a state other than idle reuses the loaded source: calling play on a
            // paused track starts it again, while a track that is playing or preparing is left
            // alone.
            if (state != 0 && currentSource != null && currentSource.equals(path)) {
                resume();
            } else {
                // Otherwise the player is reset and loaded again. If setDataSource throws, the
                // state stays 0; if prepareAsync throws, it stays 1, so the next call for that
                // path prepares again through resume.
                player.reset();
                state = 0;
                currentSource = path;
                player.setDataSource(currentSource);
                state = 1;
                player.prepareAsync();
                if (listener != null) {
                    listener.onPreparing();
                }
                state = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resume() {
        AppLogger.debug("quill  AudioPlayer reuse：" + state);
        // An initialized or stopped player must be prepared again before it can start. A prepared,
        // paused or completed player starts directly, and a preparing or playing one needs
        // nothing.
        if (state == 1 || state == 6) {
            player.prepareAsync();
            if (listener != null) {
                listener.onPreparing();
            }
            state = 2;
        } else if (state != 2 && state != 4) {
            if (state == 3 || state == 5) {
                player.start();
                state = 4;
            }
        }
    }

    private boolean isActive() {
        // Active means playing, prepared, or paused/completed; stop, seekTo and the getters leave
        // idle, initialized, preparing and stopped players alone.
        return isPlaying() || state == 3 || state == 5;
    }

    public boolean isPlaying() {
        // The recorded state and MediaPlayer must both agree, so a state of 4 with a halted player
        // counts as not playing.
        return state == 4 && player.isPlaying();
    }

    public void stop() {
        if (isActive()) {
            player.stop();
            state = 6;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            state = 5;
        }
    }

    public int getPosition() {
        return isActive() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isActive() ? player.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (isActive()) {
            player.seekTo(msec);
        }
    }

    /**
     * Unlike pause, this records that the pause was made here, so resumeIfPaused can undo it
     * later; it returns whether it paused.
     */
    public boolean pauseIfPlaying() {
        if (isPlaying()) {
            player.pause();
            state = 5;
            pausedByUser = true;
            return true;
        }
        return false;
    }

    public boolean resumeIfPaused() {
        if (state == 5 && pausedByUser) {
            player.start();
            state = 4;
            return true;
        }
        return false;
    }

    public void release() {
        player.release();
        state = 0;
    }

    class PlayerHandler extends Handler {

        private PlayerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 prepared, 2 buffering percent in arg1, 3 error, 4 completion, 5
            // seek done. Messages are dropped if no listener is set when they are handled.
            if (listener != null) {
                switch (msg.what) {
                    case 1:
                        listener.onPrepared();
                        break;
                    case 2:
                        listener.onProgressUpdate(msg.arg1);
                        break;
                    case 3:
                        listener.onError();
                        break;
                    case 4:
                        listener.onCompletion();
                        break;
                    case 5:
                        listener.onSeekComplete();
                        break;
                }
            }
        }
    }
}
