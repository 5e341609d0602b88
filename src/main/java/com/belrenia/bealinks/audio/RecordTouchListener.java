/*
 * Touch handler for press and hold around the AudioRecorder singleton and a VoiceWindow, using the
 * same gestures as Mp3RecordTouchListener but with a 100 ms gap between recordings. It registers
 * itself as the recorder's callback, scales the amplitude into a 0 to 15 microphone level, caps
 * recordings at 60 seconds, and reports results to a RecordListener.
 */
package com.belrenia.bealinks.audio;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

public class RecordTouchListener implements View.OnTouchListener, VoiceRecordListener {
    private Context context;
    private AudioRecorder recorder;
    private VoiceWindow recordDialog;
    private RecordListener listener;
    private final int cancelDistance = 80;
    private long startTime = System.currentTimeMillis();
    private int touchY = 0;
    private int volume;

    public RecordTouchListener(Context context) {
        this.context = context;
        recordDialog = new VoiceWindow(this.context);
        recorder = AudioRecorder.getInstance();
        // AudioRecorder keeps only one callback, so building another listener takes the recorder's
        // notices away from this one.
        recorder.setCallback(this);
    }

    private boolean isHoldLongEnough() {
        // startTime is set at construction and again on each release that ends a recording; a
        // press within 100 ms of it is ignored.
        return (System.currentTimeMillis() - this.startTime) > 100;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    private boolean isSlidedAway(int dy) {
        return this.touchY - dy > this.cancelDistance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchY = (int) event.getY();
            // Starting also needs the recorder to be idle, so a second press during a recording
            // does nothing.
            if (isHoldLongEnough() && !this.recorder.isRecording()) {
                if (this.listener != null) {
                    this.listener.onRecordStart();
                }
                this.recordDialog.showRecordingState();
                this.recorder.start();
                event.setAction(MotionEvent.ACTION_MOVE);
                view.dispatchTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.recorder.isRecording()) {
                if (!this.recordDialog.isRubbishShown()) {
                    if (isSlidedAway((int) event.getY())) {
                        this.recordDialog.showCancelState();
                    }
                } else if (!isSlidedAway((int) event.getY())) {
                    this.recordDialog.showRecordState();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.touchY = 0;
            if (this.recorder.isRecording()) {
                this.startTime = System.currentTimeMillis();
            }
            if (this.recordDialog.isRubbishShown()) {
                // A release after sliding away discards the recording through cancel; any other
                // release goes to stop, which reports either the path or a recording that was too
                // short.
                this.recorder.cancel();
            } else {
                this.recorder.stop();
            }
        }
        return true;
    }

    @Override
    public void onRecordStart() {
        this.recordDialog.show();
    }

    @Override
    public void onRecordCancelTip() {
    }

    @Override
    public void onRecordFinished(String path) {
        this.recordDialog.dismiss();
        if (this.listener != null) {
            this.listener.onRecordFinished(path, this.volume);
        }
    }

    @Override
    public void onRecordNormalTip() {
        this.recordDialog.dismiss();
        if (this.listener != null) {
            this.listener.onRecordCancelled();
        }
    }

    @Override
    public void onAmplitudeChanged(int amplitude) {
        Log.d("quill", "v:" + amplitude);
        // The amplitude is divided by 1300 and clamped to 0..15: 6500 gives 5, and 26000 gives 20,
        // which is capped at 15.
        int v = amplitude / 1300;
        if (v < 0) {
            v = 0;
        } else if (v > 15) {
            v = 15;
        }
        this.recordDialog.setMicrophoneLevel(v);
    }

    @Override
    public void onSecondsChanged(int seconds) {
        this.recordDialog.setSecondsText(seconds);
        // The seconds count also serves as the volume passed to onRecordFinished; once it goes
        // above 60, the value is capped and recording stops.
        if (seconds > 60) {
            this.volume = 60;
            this.recorder.stop();
            return;
        }
        this.volume = seconds;
    }

    @Override
    public void onRecordTip() {
        this.recordDialog.dismiss();
        // Like the other callbacks, the listener is only told when one has been set.
        if (this.listener != null) {
            this.listener.onRecordCancelled();
        }
        Toast.makeText(this.context, AppUtils.getString2(R.string.record_audio_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordDismiss() {
        this.recordDialog.dismiss();
        Toast.makeText(this.context, AppUtils.getString2(R.string.record_audio_short), Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the window, then cancels the recorder, which releases any MediaRecorder and marks
     * its file for deletion on exit.
     */
    public void release() {
        if (this.recordDialog != null) {
            this.recordDialog.dismiss();
        }
        if (this.recorder != null) {
            this.recorder.cancel();
        }
    }
}
