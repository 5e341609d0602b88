/*
 * Screen for recording a voice clip, optionally attaching a picture, and handing both back to the
 * caller. A clip path, its length in seconds and an image path can arrive as intent extras. The
 * record button's touch listener reports to an AudioRecordCallback built on this activity, and a
 * two-choice dialog starts the camera or the album. Tapping the image or the length label plays or
 * pauses the clip, sending message 2 to progressHandler on play and removing it on pause. Submit
 * returns the path, length and image path as the activity result.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.AudioPlayer;
import com.belrenia.bealinks.audio.Mp3RecordTouchListener;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class CircleAudioRecordActivity extends ActionBackActivity implements View.OnClickListener {

    private ImageView imageView;
    TextView timeLenText;
    ProgressBar progressBar;

    private Button addPicButton;
    private Button backButton;
    Button submitButton;

    Button recordButton;
    TextView tipText;

    /**
     * Saved across recreation because the camera result is read from this field rather than from
     * the returned intent; if it were lost, a successful capture would show the failure toast.
     */
    private Uri photoUri;
    private String imageFilePath;
    String filePath;
    int timeLen;

    private Mp3RecordTouchListener recordTouchListener;
    AudioPlayer audioPlayer;
    private AudioPlayer.PlayerCallback playbackCallback = new AudioPlayerCallback(this);

    /**
     * Message 2 is sent to this handler when playback starts and is removed when playback stops.
     */
    Handler progressHandler = new RecordTimerHandler(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("file_path");
            timeLen = getIntent().getIntExtra("time_len", 0);

            imageFilePath = getIntent().getStringExtra("image_file_path");
        }

        setContentView(R.layout.activity_circle_audio_record);
        initViews();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.image_view);
        timeLenText = (TextView) findViewById(R.id.time_len_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        addPicButton = (Button) findViewById(R.id.add_pic_button);
        backButton = (Button) findViewById(R.id.back_btn);
        submitButton = (Button) findViewById(R.id.submit_btn);

        tipText = (TextView) findViewById(R.id.tip_text_tv);
        recordButton = (Button) findViewById(R.id.record_btn);

        if (!TextUtils.isEmpty(imageFilePath)) {
            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imageFilePath)).toString(), imageView);
        }

        // Only a non-empty path with a positive length counts as an existing recording; a path
        // with length 0 shows the first tip and hides both submit and the length label.
        if (!TextUtils.isEmpty(filePath) && timeLen > 0) {
            tipText.setText(R.string.motalk_voice_chat_tip_5);
            submitButton.setVisibility(View.VISIBLE);
            timeLenText.setVisibility(View.VISIBLE);
            timeLenText.setText(timeLen + "s");
        } else {
            tipText.setText(R.string.motalk_voice_chat_tip_1);
            submitButton.setVisibility(View.GONE);
            timeLenText.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(this);
        timeLenText.setOnClickListener(this);

        addPicButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        recordTouchListener = new Mp3RecordTouchListener(this);
        recordTouchListener.setListener(new AudioRecordCallback(this));
        recordButton.setOnTouchListener(recordTouchListener);

        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(playbackCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                return;

            case R.id.add_pic_button:
                showPickImageDialog();
                return;

            case R.id.submit_btn:
                // With no clip, finish runs without setResult, so the caller receives the default
                // cancelled result.
                if (!TextUtils.isEmpty(filePath)) {
                    Intent intent = new Intent();
                    intent.putExtra("file_path", filePath);
                    intent.putExtra("time_len", timeLen);
                    intent.putExtra("image_file_path", imageFilePath);
                    setResult(RESULT_OK, intent);
                }
                finish();
                return;

            case R.id.image_view:
            case R.id.time_len_tv:
                if (!TextUtils.isEmpty(filePath)) {
                    toggleAudioPlayback();
                }
                return;
        }
    }

    private void toggleAudioPlayback() {
        // The length label is hidden while playing and shown when paused, so the progress bar and
        // label take turns.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            timeLenText.setVisibility(View.VISIBLE);
            progressHandler.removeMessages(2);
        } else {
            audioPlayer.play(filePath);
            timeLenText.setVisibility(View.GONE);
            progressHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The label and progress messages change only when the player reports that it actually
        // paused; on resume they change only when it reports that it resumed.
        if (audioPlayer != null && audioPlayer.pauseIfPlaying()) {
            timeLenText.setVisibility(View.VISIBLE);
            progressHandler.removeMessages(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (audioPlayer != null && audioPlayer.resumeIfPaused()) {
            timeLenText.setVisibility(View.GONE);
            progressHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Sets the bar to thousandths of the duration: at 3000 ms of a 12000 ms clip, 1000*3000/12000
     * = 250. The product is computed as a long so that long positions cannot overflow an int. A
     * zero duration leaves the bar unchanged. Returns the position, or 0 when there is no player.
     */
    final int updateProgress() {
        final int position;
        if (audioPlayer == null) {
            position = 0;
        } else {
            position = audioPlayer.getPosition();
            int duration = audioPlayer.getDuration();
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
        }
        return position;
    }

    private void showPickImageDialog() {
        String[] items = {getString(R.string.c_take_picture), getString(R.string.c_photo_album)};
        // Index 0, the camera, is preselected; RecordDialogClickListener receives this activity to
        // act on the chosen item.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, 0, new RecordDialogClickListener(this))
                .show();
    }

    final void takePhoto() {
        // Request code 1 links the capture to the camera branch of onActivityResult, which reads
        // the path from this stored URI.
        photoUri = ImagePickerUtil.createImageUri(this, 1);
        ImagePickerUtil.captureImage(this, photoUri, 1);
    }

    final void pickFromAlbum() {
        // Request code 2 routes the result to the album branch, which takes the path from the
        // returned intent's data.
        ImagePickerUtil.pickImage(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or album result falls through silently and leaves any earlier image
        // path in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (photoUri != null) {
                    imageFilePath = photoUri.getPath();
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imageFilePath)).toString(), imageView);
                } else {
                    ToastUtils.showToastResource(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    imageFilePath = ImagePickerUtil.getPathFromUri(this, data.getData());
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imageFilePath)).toString(), imageView);
                } else {
                    ToastUtils.showToastResource(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

}
