/*
 * Records microphone audio to an AMR-NB file through one shared instance and reports progress to a
 * VoiceRecordListener. Each notify method posts a notifier Runnable to a Handler, so the callback
 * work runs on the handler's thread, and a Timer polls the amplitude every 100 ms while recording.
 * start must come before stop or cancel, and stop delivers the file path only when more than 500
 * ms have passed since start.
 */
package com.belrenia.bealinks.audio;

import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrenia.bealinks.util.MediaFileUtils;

import java.io.File;
import java.util.Timer;

public class AudioRecorder {
    MediaRecorder recorder;
    /**
     * Created lazily by getInstance; every caller shares this recorder and its single callback, so
     * the last setCallback wins.
     */
    private static AudioRecorder instance = null;

    long startTime = System.currentTimeMillis();
    private String outputPath;
    VoiceRecordListener callback;
    /**
     * Bound to the Looper of the thread that first calls getInstance; RecordMessageHandler handles
     * the code 1 amplitude messages from sendAmplitude.
     */
    private Handler handler = new Handler(new RecordMessageHandler(this));
    private Timer timer = new Timer();
    private boolean recording = false;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    private void notifyStart() {
        if (callback != null) {
            this.handler.post(new StartRecordNotifier(this));
        }
    }

    private void notifyShortRecord() {
        if (callback != null) {
            this.handler.post(new DismissWindowNotifier(this));
        }
    }

    private void notifyRecordStarted() {
        if (callback != null) {
            this.handler.post(new CancelTipNotifier(this));
        }
    }

    private void notifyFile(String filePath) {
        if (callback != null) {
            this.handler.post(new VoicePathNotifier(this, filePath));
        }
    }

    private void notifyReleased() {
        if (callback != null) {
            this.handler.post(new NormalTipNotifier(this));
        }
    }

    void sendAmplitude(int amplitude) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = amplitude;
        this.handler.sendMessage(msg);
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void start() {
        try {
            notifyStart();
            recorder = new MediaRecorder();
            recorder.setAudioSource(AudioSource.MIC);
            recorder.setOutputFormat(OutputFormat.AMR_NB);
            recorder.setAudioEncoder(AudioEncoder.AMR_NB);
            outputPath = MediaFileUtils.getUserAmrPath();
            // With no output path, the error is reported and recording never starts: recording
            // stays false and no timer is scheduled.
            if (TextUtils.isEmpty(outputPath)) {
                notifyError();
                return;
            } else {
                recorder.setOutputFile(outputPath);
            }
            recorder.prepare();
            // This notice is posted after prepare succeeds but before start, so a failing prepare
            // goes to notifyError instead.
            notifyRecordStarted();
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;

            timer = new Timer();
            // A new Timer is made each time because a cancelled Timer cannot schedule again; the
            // task runs at once and then every 100 ms.
            timer.schedule(new AmplitudeTimerTask(this), 0L, 100L);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError();
        }
    }

    private void notifyError() {
        this.handler.post(new RecordTipNotifier(this));
    }

    final void notifyVolume(int seconds) {
        this.handler.post(new SecondsNotifier(this, seconds));
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public synchronized void stop() {
        cancelTimer();
        if (recorder != null) {
            try {
                // A failure in stop or release is only printed, and the length check below still
                // runs.
                recorder.stop();
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a recording of 300 ms reports a short record, while one of 600 ms delivers
            // outputPath.
            if ((System.currentTimeMillis() - startTime) > 500) {
                notifyFile(outputPath);
            } else {
                this.notifyShortRecord();
            }
        } else {
            // If no recorder has been created yet, only the released notice is sent.
            notifyReleased();
        }
        recording = false;
    }

    public synchronized void cancel() {
        cancelTimer();

        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // deleteOnExit only marks the file for removal when the JVM exits; the file is not
            // deleted now.
            new File(outputPath).deleteOnExit();
            notifyReleased();
        }
        recording = false;
    }

    public void setCallback(VoiceRecordListener callback) {
        this.callback = callback;
    }
}
