/*
 * Updates the recording screen as the recorder reports a start, finish or cancel. A finished
 * recording's path and length are stored on the activity for later playback or sending.
 */
package com.belrenia.bealinks.ui.circle;

import android.text.TextUtils;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.RecordListener;

class AudioRecordCallback implements RecordListener {
	
	final CircleAudioRecordActivity activity;
	
	AudioRecordCallback(CircleAudioRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String recordPath, int timeLen) {
		activity.tipText.setText(R.string.motalk_voice_chat_tip_5);
		activity.recordButton.setBackgroundResource(R.drawable.publisher_continue_record);
		// The stored path later decides which tip a cancel shows. The length is shown with an s
		// suffix, so 12 becomes "12s".
		activity.filePath = recordPath;
		activity.timeLen = timeLen;
		activity.submitButton.setVisibility(View.VISIBLE);
		activity.timeLenText.setVisibility(View.VISIBLE);
		activity.timeLenText.setText(timeLen + "s");
	}

	@Override
	public void onRecordStart() {
		// A new recording stops any playback and halts the progress loop, so the bar does not keep
		// moving over the old clip.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.stop();
		}
		activity.timeLenText.setVisibility(View.GONE);
		activity.progressBar.setProgress(0);
		activity.progressHandler.removeMessages(2);
		activity.tipText.setText(R.string.motalk_voice_chat_tip_6);
		activity.recordButton.setBackgroundResource(R.drawable.publisher_record_btn_red);
	}

	@Override
	public void onRecordCancelled() {
		
		// With no earlier recording the tip falls back to tip 1; with one, it shows tip 5, the
		// same tip onRecordFinished sets.
		if (TextUtils.isEmpty(activity.filePath)) {
			activity.tipText.setText(R.string.motalk_voice_chat_tip_1);
		} else {
			activity.tipText.setText(R.string.motalk_voice_chat_tip_5);
		}
		activity.recordButton.setBackgroundResource(R.drawable.publisher_continue_record);
	}

}
