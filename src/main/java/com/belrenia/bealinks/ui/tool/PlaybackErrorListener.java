/*
 * On a MediaPlayer error, shows a toast saying the file is damaged and stops VideoPlayActivity's
 * playback.
 */
package com.belrenia.bealinks.ui.tool;

import android.media.MediaPlayer;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.ToastUtils;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayActivity activity;

    PlaybackErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.showToast(activity,
                activity.getString(R.string.playback_file_damaged));
        activity.videoView.stopPlayback();
        // Returning false reports the error as not handled to the player.
        return false;
    }
}
