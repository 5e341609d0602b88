package com.belrenia.bealinks.video;

import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 视频录制控制
 * <p/>
 * Owns the camera preview on the surface and the MediaRecorder: focuses before a recording
 * starts, follows the device orientation for the video's rotation hint, switches between the
 * cameras and stops a recording by itself after MAX_DURATION_MS.
 */
public class PreviewController implements SurfaceHolder.Callback {

	private static final String TAG = "PreView";
	/**
	 * A recording stops by itself after this long.
	 */
	static final long MAX_DURATION_MS = 30 * 1000L;
	/**
	 * Change of acceleration (m/s²) on any axis that counts as the phone being moved, after which
	 * focus is taken again.
	 */
	private static final float MOVE_THRESHOLD = 1.5f;

	private final VideoRecordActivity activity;
	private final SurfaceHolder holder;
	private final Button recordButton;
	private final OrientationEventListener orientationListener;
	/**
	 * The preview needs a created surface. surfaceCreated sets this flag and surfaceDestroyed
	 * clears it, so resume opens the camera only when the surface exists.
	 */
	private boolean surfaceReady;
	private Camera camera;
	private int cameraId = 0;
	private MediaRecorder recorder;
	private Timer timer;
	private boolean recording;
	/**
	 * Set while the focus asked for by the record button runs; the recording starts when it ends.
	 */
	private boolean focusing;
	/**
	 * Device orientation rounded to 0, 90, 180 or 270 degrees.
	 */
	private int orientation;
	/**
	 * Null until the first reading, which only serves as the point to compare against.
	 */
	private float[] lastAcceleration;
	private File videoFile;
	private long startTime;

	PreviewController(VideoRecordActivity activity, SurfaceView surfaceView, Button recordButton) {
		this.activity = activity;
		this.recordButton = recordButton;
		this.holder = surfaceView.getHolder();
		this.holder.addCallback(this);
		this.orientationListener = new OrientationListener(this, activity);
	}

	/**
	 * Called from onResume: the camera opens again once the surface exists.
	 */
	void resume() {
		orientationListener.enable();
		if (surfaceReady) {
			openCamera();
		}
	}

	/**
	 * Called from onPause: a running recording is finished and kept, and the camera is given
	 * back.
	 */
	void pause() {
		orientationListener.disable();
		// The recorder is stopped first, as it still uses the camera and relocks it. After
		// releaseCamera the camera is null and would not be locked again.
		stopVideo();
		releaseCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
		// Same order as in pause: the recording ends before the camera is given back.
		stopVideo();
		releaseCamera();
	}

	private void openCamera() {
		// Both resume and surfaceCreated may call this. The check keeps an already open camera
		// from being opened a second time.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open(cameraId);
			camera.setDisplayOrientation(displayOrientation());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "camera not available", e);
			// A camera opened before a later step failed is released, so it is not held while the
			// activity finishes.
			releaseCamera();
			AppUtils.showToastById(R.string.video_camera_failed);
			activity.finish();
			return;
		}
		// The switch is shown and the button offers "start".
		restoreUi(true, false);
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// A focus result that arrives after the release finds focusing false and starts nothing.
		focusing = false;
	}

	/**
	 * The screen is held in portrait, so the preview turns by the camera's mounting angle only.
	 */
	private int displayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so it turns the other way.
			return (360 - info.orientation % 360) % 360;
		}
		return info.orientation % 360;
	}

	/**
	 * Rotation the player applies to the video so it stands up as the phone was held.
	 */
	private int orientationHint() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Adding 360 keeps the value from going negative: a camera at 270 held at 90 gives
			// (270 - 90 + 360) % 360 = 180.
			return (info.orientation - orientation + 360) % 360;
		}
		// A camera mounted at 90 and held at 270 gives (90 + 270) % 360 = 0.
		return (info.orientation + orientation) % 360;
	}

	/**
	 * Starts a recording once the camera has focused, or stops the running one.
	 */
	void onRecordClick() {
		if (recording) {
			stopVideo();
		} else if (camera != null && !focusing) {
			// The flag is set before autoFocus, so the result, from the listener or from the catch
			// below, starts the recording only once. A second tap while focusing is ignored.
			focusing = true;
			try {
				camera.autoFocus(new AutoFocusListener(this, true));
			} catch (RuntimeException e) {
				// Cameras without focus control refuse; the recording starts unfocused.
				onFocusResult(true, false, true);
			}
		}
	}

	/**
	 * Switches between the back and the front camera while not recording.
	 */
	void onToolClick() {
		// While recording, the camera belongs to the recorder; while focusing, a start is still
		// pending.
		if (recording || focusing || Camera.getNumberOfCameras() < 2) {
			return;
		}
		releaseCamera();
		// The cameras are taken in turn: with three cameras the id goes 0, 1, 2, 0.
		cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		openCamera();
	}

	/**
	 * A focus has ended. start tells whether the record button asked for it; failed is true when
	 * the camera could not focus at all.
	 */
	void onFocusResult(boolean start, boolean success, boolean failed) {
		Log.d(TAG, "focus done, start: " + start + ", success: " + success + ", failed: " + failed);
		// A focus started by moving the phone does not start a recording, and neither does a
		// result after the camera was released. success is not checked, so an unfocused recording
		// still starts.
		if (start && focusing) {
			focusing = false;
			startVideo();
		}
	}

	void onOrientationChanged(int degrees) {
		if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}
		// The angle is rounded to the nearest quarter turn: 44 gives 0, 45 gives 90, and 316 gives
		// 360 % 360 = 0.
		orientation = ((degrees + 45) / 90 * 90) % 360;
	}

	/**
	 * Accelerometer readings: when the phone was moved while the preview runs, focus is taken
	 * again.
	 */
	void onSensorChanged(SensorEvent event) {
		// The framework may reuse the event and its values, so a copy is kept.
		float[] values = event.values.clone();
		float[] last = lastAcceleration;
		// The reading is stored before the early return, so after recording or focusing the
		// comparison is made with a fresh value.
		lastAcceleration = values;
		if (last == null || camera == null || recording || focusing) {
			return;
		}
		if (Math.abs(values[0] - last[0]) > MOVE_THRESHOLD || Math.abs(values[1] - last[1]) > MOVE_THRESHOLD
				|| Math.abs(values[2] - last[2]) > MOVE_THRESHOLD) {
			try {
				camera.autoFocus(new AutoFocusListener(this, false));
			} catch (RuntimeException e) {
				Log.d(TAG, "autofocus not supported");
			}
		}
	}

	private void startVideo() {
		if (camera == null) {
			return;
		}
		File dir = new File(AppUtils.getApp().moviesPath);
		dir.mkdirs();
		// Locale.US keeps the digits in the file name ASCII.
		videoFile = new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
		try {
			// The recorder can use the camera only after it has been unlocked; releaseRecorder
			// locks it again.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// MediaRecorder needs this order: sources, then profile and output file, then prepare,
			// then start. Any other order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// Low quality keeps the file small enough to send in a chat.
			recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
			recorder.setOutputFile(videoFile.getAbsolutePath());
			// The hint is taken once, so turning the phone during the recording does not change
			// it.
			recorder.setOrientationHint(orientationHint());
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "recording not started", e);
			releaseRecorder();
			// A file that was begun but not recorded is removed.
			videoFile.delete();
			AppUtils.showToastById(R.string.video_record_failed);
			restoreUi(true, false);
			return;
		}
		// The flag is set only after start succeeded, so stopVideo ignores a recording that never
		// started.
		recording = true;
		startTime = System.currentTimeMillis();
		restoreUi(false, true);
		timer = new Timer();
		timer.schedule(new StopVideoTask(this, activity), MAX_DURATION_MS);
	}

	/**
	 * Ends the running recording and hands the file to the activity; a recording too short to
	 * hold any frame is thrown away.
	 */
	void stopVideo() {
		if (!recording) {
			return;
		}
		// The flag is cleared first, so a later call, for example from pause after the button,
		// returns at once.
		recording = false;
		// The time limit is stopped along with its Timer thread, so it cannot end a later
		// recording.
		timer.cancel();
		boolean saved = true;
		try {
			// stop throws when no valid data was recorded yet, for example right after start.
			recorder.stop();
		} catch (RuntimeException e) {
			saved = false;
		}
		releaseRecorder();
		// The UI is changed through runOnUiThread, as stopVideo may be called off the UI thread.
		activity.runOnUiThread(new RestoreUiRunnable(this));
		if (saved) {
			// Integer seconds with at least 1: 400 ms gives 1 and 2.9 s gives 2.
			int seconds = (int) Math.max(1, (System.currentTimeMillis() - startTime) / 1000);
			activity.onVideoRecorded(videoFile, seconds);
		} else {
			videoFile.delete();
			AppUtils.showToastById(R.string.video_record_failed);
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			// reset comes before release, bringing the recorder back to its idle state.
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// lock takes the camera back from the recorder, so the preview, the camera switch and
			// releaseCamera can use it again.
			camera.lock();
		}
	}

	/**
	 * Shows or hides the camera switch and sets the record button to start or stop.
	 */
	void restoreUi(boolean showSwitch, boolean isRecording) {
		recordButton.setText(isRecording ? R.string.video_record_stop : R.string.video_record_start);
		new CameraSwitchVisibility(this, showSwitch, activity).run();
	}
}
