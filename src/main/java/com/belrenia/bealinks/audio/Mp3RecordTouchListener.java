/*
 * Touch handler for press and hold that drives the MP3Recorder from getInstance and a VoiceWindow:
 * a press starts recording, sliding up more than 80 px switches to a cancel state, and lifting the
 * finger either cancels or stops. It also receives the recorder's callbacks, updates the window,
 * and reports the result to a RecordListener.
 */
package com.belrenia.bealinks.audio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.im.audio.MP3Recorder;

public class Mp3RecordTouchListener implements View.OnTouchListener, VoiceRecordListener {
    private Context context;
    private MP3Recorder recorder;
    private VoiceWindow recordDialog;
    private RecordListener listener;
    private final int cancelDistance = 80;
    /**
     * Time of the last release during a recording, and at first the construction time; a new press
     * starts only if more than 500 ms have passed since then.
     */
    private long startTime = System.currentTimeMillis();
    private int touchY = 0;
    private int volume;

    public Mp3RecordTouchListener(Context context) {
        this.context = context;
        this.recordDialog = new VoiceWindow(this.context);
        this.recorder = MP3Recorder.getInstance();
        this.recorder.setListener(this);
    }

    private boolean isHoldLongEnough() {
        return System.currentTimeMillis() - this.startTime > 500L;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    private boolean isSlidedAway(int y) {
        // Distance is measured upward from the press point: pressing at y=400 and moving to 310
        // gives 90, which is more than 80.
        return this.touchY - y > this.cancelDistance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchY = (int) event.getY();
            if ((isHoldLongEnough()) && (!this.recorder.isRecording())) {
                if (this.listener != null)
                    this.listener.onRecordStart();
                this.recordDialog.showRecordingState();
                this.recorder.startRecording();
                // The press is sent again as a move, so the cancel check runs at once for the
                // starting position.
                event.setAction(MotionEvent.ACTION_MOVE);
                view.dispatchTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.recorder.isRecording()) {
                // The window changes only when the state flips: to the cancel state once the
                // finger slides away, and back to the record state when it returns within 80 px.
                if (!this.recordDialog.isRubbishShown()) {
                    if (isSlidedAway((int) event.getY())) {
                        this.recordDialog.showCancelState();
                    }
                } else if (!isSlidedAway((int) event.getY())) {
                    this.recordDialog.showRecordState();
                }
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            this.touchY = 0;
            // The release is timed only if a recording was running, which sets the 500 ms gap
            // before the next press.
            if (this.recorder.isRecording())
                this.startTime = System.currentTimeMillis();
            if (this.recordDialog.isRubbishShown()) {
                this.recorder.cancelRecording();
            } else
                this.recorder.stopRecording();
        }
        // Always consumes the event, so the view receives every move and the final release.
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
        if (this.listener != null)
            this.listener.onRecordFinished(path, this.volume);
    }

    @Override
    public void onRecordNormalTip() {
        this.recordDialog.dismiss();
        if (this.listener != null)
            this.listener.onRecordCancelled();
    }

    @Override
    public void onAmplitudeChanged(int amplitude) {
        this.recordDialog.setMicrophoneLevel(amplitude);
    }

    @Override
    public void onSecondsChanged(int seconds) {
        // The seconds count is stored in volume and passed to onRecordFinished; above 60 it is
        // capped at 60 and recording is stopped.
        this.recordDialog.setSecondsText(seconds);
        if (seconds > 60) {
            this.volume = 60;
            this.recorder.stopRecording();
            return;
        } else {
            this.volume = seconds;
        }
    }

    @Override
    public void onRecordTip() {
        this.recordDialog.dismiss();
        if (listener != null)
            listener.onRecordCancelled();
        Toast.makeText(this.context, AppUtils.getString2(R.string.record_audio_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordDismiss() {
        this.recordDialog.dismiss();
        listener.onRecordCancelled();
        Toast.makeText(this.context, AppUtils.getString2(R.string.record_audio_short), Toast.LENGTH_SHORT).show();
    }
}
