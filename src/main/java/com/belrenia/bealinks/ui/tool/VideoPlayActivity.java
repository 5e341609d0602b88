/*
 * Plays the video named by the file_path extra in a VideoView with a MediaController, keeping the
 * screen on while its window is shown. Playback starts once the player is prepared, unless the
 * activity is finishing. onPause pauses a running video and records this in wasPlaying; onResume
 * then restarts it. Playback errors go to PlaybackErrorListener.
 */
package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrenia.bealinks.R;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener,
		View.OnClickListener {
	VideoView videoView;
	private LinearLayout rootLayout;
	private String filePath;
	private boolean wasPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_play);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		videoView = (VideoView) findViewById(R.id.video_view);
		filePath = getIntent().getStringExtra("file_path");
		final MediaController mc = new MediaController(VideoPlayActivity.this);
		mc.setAnchorView(videoView);
		// Each control method checks videoView for null; duration and position report -1 when it
		// is absent.
		mc.setMediaPlayer(new MediaController.MediaPlayerControl() {
			
			@Override
			public boolean isPlaying() {
				return videoView != null && videoView.isPlaying();
			}
			
			@Override
			public int getDuration() {
				return videoView == null ? -1 : videoView.getDuration();
			}
			
			@Override
			public int getCurrentPosition() {
				return videoView == null ? -1 : videoView.getCurrentPosition();
			}
			
			@Override
			public void seekTo(int pos) {
				if (videoView != null) {
					videoView.seekTo(pos);
				}
			}
			
			@Override
			public void pause() {
				if (videoView != null) {
					videoView.pause();
				}
			}
			
			@Override
			public void start() {
				if (videoView != null) {
					videoView.start();
				}
			}
			
			@Override
			public int getAudioSessionId() {
				// The audio session and buffer percentage are reported as 0, and seeking and
				// pausing are always allowed.
				return 0;
			}
			
			@Override
			public int getBufferPercentage() {
				return 0;
			}
			
			@Override
			public boolean canSeekForward() {
				return true;
			}
			
			@Override
			public boolean canSeekBackward() {
				return true;
			}
			
			@Override
			public boolean canPause() {
				return true;
			}
		});

		videoView.setOnClickListener(VideoPlayActivity.this);
		videoView.setOnPreparedListener(this);
		videoView.setMediaController(mc);
		// setVideoPath begins preparing the video; onPrepared then starts playback.
		videoView.setVideoPath(filePath);
		videoView.setOnErrorListener(new PlaybackErrorListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes only if some earlier onPause found the video playing.
		if (videoView != null && wasPlaying) {
			videoView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			wasPlaying = true;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Skips starting when preparation completes after finish was called, for example when the
		// user left during loading.
		if (!isFinishing()) {
			videoView.start();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The root layout is turned against the orientation change: -90 degrees in landscape and
		// back to 0 in portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootLayout.setRotation(-90);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rootLayout.setRotation(0);
		}
	}
}
