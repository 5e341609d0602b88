/*
 * Reacts to playback events on the recording screen. Once playback is prepared, it starts the
 * screen's progress loop by posting message 2. On error or completion it stops that loop, resets
 * the bar to zero and shows the length text again; an error also shows a toast.
 */
package com.belrenia.bealinks.ui.circle;

import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.AudioPlayer.PlayerCallback;
import com.belrenia.bealinks.util.ToastUtils;

class AudioPlayerCallback implements PlayerCallback {
	
	final CircleAudioRecordActivity activity;
	
	AudioPlayerCallback(CircleAudioRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPreparing() {

	}

	@Override
	public void onSeekComplete() {
	}

	@Override
	public void onPrepared() {

		// Clearing any queued message 2 before sending keeps a single progress loop, not two
		// running side by side.
		activity.progressHandler.removeMessages(2);
		activity.progressHandler.sendEmptyMessage(2);

	}

	@Override
	public void onError() {
		activity.timeLenText.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
		activity.progressHandler.removeMessages(2);
		ToastUtils.showToastResource(activity, R.string.play_failed);
	}

	@Override
	public void onCompletion() {
		activity.timeLenText.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
		activity.progressHandler.removeMessages(2);
	}

	@Override
	public void onProgressUpdate(int progress) {
	}

}
