/*
 * Process-wide singleton that controls MP3 voice recording. startRecording launches a RecordThread
 * that captures and encodes audio, and the recording and stopRequested flags are shared with that
 * thread to end or discard a take. The thread's events arrive as messages or posted runnables on a
 * main-looper handler, which forwards them to the VoiceRecordListener and deletes files that were
 * cancelled or are too short. The static native methods wrap the mp3lame encoder, which is loaded
 * when the class loads.
 */
package com.belrenia.im.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belrenia.bealinks.audio.VoiceRecordListener;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

public class MP3Recorder {

    /**
     * The record loop checks this on each pass, so clearing it ends the take; the thread also
     * clears it when it finishes.
     */
    boolean recording = false;
    boolean paused = false;
    /**
     * When true at the end of a take, the file is deleted instead of being delivered; the thread
     * resets it to false when it starts.
     */
    boolean stopRequested = false;

    /**
     * Bound to the main looper, so every listener callback in the handler runs on the main thread.
     */
    Handler handler = new RecorderHandler(Looper.getMainLooper());
    VoiceRecordListener listener;

    Timer levelTimer;

    /**
     * Set by the thread just before capture begins; it is used for elapsed seconds and the 500 ms
     * minimum-length check.
     */
    long startTime;

    /**
     * Loudest volume seen so far. It is only ever raised, so it carries over between takes and
     * scales the 0 to 15 level.
     */
    int peakVolume;

    private MP3Recorder() {
    }

    public void setListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    private static MP3Recorder instance = null;

    public static MP3Recorder getInstance() {
        if (instance == null) {
            synchronized (MP3Recorder.class) {
                if (instance == null) {
                    instance = new MP3Recorder();
                }
            }
        }
        return instance;
    }

    /**
     * Held by the record thread for its whole run, so a second thread waits here until the first
     * releases it.
     */
    ReentrantLock lock = new ReentrantLock();

    private void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                // Delete the discarded recording right away.
                f.delete();
            }
        }
    }

    /**
     * Sends code 5 with the error in arg1; the handler shows a tip and cancels the timer without
     * reading the code.
     */
    void sendError(int error) {
        Message msg = handler.obtainMessage(5, error, 0);
        handler.sendMessage(msg);
    }

    public void startRecording() {
        // The flag is set here, before the thread starts, so a second quick call starts nothing.
        if (!recording) {
            recording = true;
            new RecordThread(this).start();
        }
    }

    private void cancelTimer() {
        if (levelTimer != null) {
            levelTimer.cancel();
        }
        // Cleared even when already null, so a later take always schedules a fresh timer.
        levelTimer = null;
    }

    public void stopRecording() {
        recording = false;
    }

    public void cancelRecording() {
        recording = false;
        // Unlike stopRecording, this also marks the take as cancelled, so the handler deletes the
        // file when the thread reports it.
        stopRequested = true;
    }

    public boolean isRecording() {
        return recording;
    }

    final void reportProgress(int seconds) {
        handler.post(new ProgressNotifyTask(this, seconds));
    }

    final void reportVolume(int level) {
        handler.post(new VolumeNotifyTask(this, level));
    }

    private class RecorderHandler extends Handler {

        public RecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 0 means the thread started, 1 means capture began, 2 means the take ended with
            // the file path in obj, and 5 means an error; any other code takes no action.
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onRecordCancelTip();
                    }
                    break;
                case 2: {
                    String filePath = (String) msg.obj;
                    if (stopRequested) {
                        if (listener != null) {
                            listener.onRecordNormalTip();
                        }
                        deleteFile(filePath);
                    } else {
                        // A take of 500 ms or less from startTime is dismissed and its file
                        // deleted; for example, a stop 300 ms after capture begins produces
                        // onRecordDismiss.
                        if (System.currentTimeMillis() - startTime <= 500) {
                            if (listener != null) {
                                listener.onRecordDismiss();
                            }
                            deleteFile(filePath);
                        } else {
                            if (listener != null) {
                                listener.onRecordFinished(filePath);
                            }
                        }
                    }
                    // The level timer stops after every finished take, whether it was delivered,
                    // dismissed or cancelled.
                    cancelTimer();
                }
                break;
                case 5:
                    if (listener != null) {
                        listener.onRecordTip();
                    }
                    cancelTimer();
                    break;
            }
        }
    }

    /**
     * 初始化
     *
     * @param inSampleRate 输入采样率
     * @param outChannel  输出声道
     * @param outSampleRate 输出采样率
     * @param outBitrate 输出位率
     */
    public static void initEncoder(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        // Fixes the encoder quality argument at 7.
        init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
    }

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();

    static {
        // Runs once when the class is first loaded, before any native method can be called.
        System.loadLibrary("mp3lame");
    }
}
