package com.belrenia.bealinks.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Button;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.db.dao.VideoFileDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.File;
import java.sql.SQLException;

/**
 * 录制视频
 * <p/>
 * Records one video with the camera. The file is kept among the user's local videos, added to
 * the gallery, and returned to the caller (extras file_path and time_len).
 */
public class VideoRecordActivity extends BaseActivity {

	/**
	 * Created in onResume and released in onPause. The preview is reopened on every return to the
	 * screen.
	 */
	PreviewController controller;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener = new OrientationSensorListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		getSupportActionBar().hide();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_video_preview);
		Button recordButton = (Button) findViewById(R.id.record_btn);
		controller = new PreviewController(this, surfaceView, recordButton);
		recordButton.setOnClickListener(new RecordClickListener(this));
		findViewById(R.id.switch_camera_btn).setOnClickListener(new ToolClickListener(this));
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.resume();
		// Devices without an accelerometer return null. Those devices get no orientation updates,
		// and recording still works.
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		// Unregistered first, so orientation events stop before the controller pauses. The sensor
		// also stops running while the screen is in the background.
		sensorManager.unregisterListener(sensorListener);
		controller.pause();
		super.onPause();
	}

	/**
	 * A recording was saved: it is stored as the user's video, scanned into the gallery and
	 * returned.
	 */
	final void onVideoRecorded(File file, int seconds) {
		// VideoFile has no setters, so its row is written with the column names ORMLite gives its
		// fields.
		try {
			// The table name comes from VideoFile's ORMLite config, so it follows that class. The
			// length is stored as a string, e.g. 12 seconds as "12". A failed insert is only
			// logged; the file is still scanned and returned.
			VideoFileDao.getInstance().dao.executeRaw("INSERT INTO `" + DatabaseTableConfig.extractTableName(VideoFile.class)
					+ "` (ownerId, filePath, fileLength) VALUES (?, ?, ?)", loginUserId, file.getAbsolutePath(), String.valueOf(seconds));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The scan runs asynchronously. finish() below does not wait for it.
		MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"},
				new MediaScanListener(this));

		Intent intent = new Intent();
		intent.putExtra("file_path", file.getAbsolutePath());
		intent.putExtra("time_len", seconds);
		// The result must be set before finish() for the caller to receive it.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
