/*
 * Runs the playback progress loop: message 2 refreshes progress and schedules itself again while
 * audio is playing.
 */
package com.belrenia.bealinks.ui.circle;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler {

	final CircleAudioRecordActivity activity;
	
	RecordTimerHandler(CircleAudioRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			int progress = activity.updateProgress();

			if (activity.audioPlayer != null && activity.audioPlayer.isPlaying()) {
				// The delay lines the next tick up with the next whole thousand. At progress 2350
				// the wait is 1000 - 350 = 650.
				sendMessageDelayed(obtainMessage(2), 1000 - progress % 1000);
			}
			break;
		}
	}

}
