/*
 * The callback contract for a voice recording: start, elapsed seconds, amplitude, finished file
 * path, three tip states and dismissal.
 */
package com.belrenia.bealinks.audio;

public interface VoiceRecordListener {
    public void onSecondsChanged(int seconds);

    public void onAmplitudeChanged(int max);

    public void onRecordStart();

    public void onRecordFinished(String path);

    public void onRecordTip();

    public void onRecordCancelTip();

    public void onRecordNormalTip();

    public void onRecordDismiss();
}
