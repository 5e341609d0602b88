/*
 * Picks a video through another screen, previews it in a header view, and posts it with text.
 * onActivityResult stores the picked video's row, path and length and starts playback.
 * UploadVideoTask later uploads the stored path in the background and, on success, passes the
 * single returned address to sendVideo, which posts it with the length. The progress dialog spans
 * both steps and is dismissed here only when the upload fails.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.circle.view.PMsgVideoHeaderView;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 发视频: posts a video from the phone to the user's circle ([A] circleMessageAddUrl, type 4). The
 * video is picked in LocalVideoActivity, played back here, and uploaded first. The new post's id
 * comes back as the result extra msg_id.
 */
public class SendVideoActivity extends BaseActivity {

    /**
     * The picked video: its row in the video list (0 for none yet), its file and its length.
     */
    int selectId;
    /**
     * Set only from the picker reply; until then it is null.
     */
    String videoPath;
    /**
     * Taken from the time_len extra and sent unchanged as timeLen.
     */
    long videoDuration;
    /**
     * Shared by the upload task and the post, so one wait covers both.
     */
    ProgressDialog progressDialog;

    private EditText contentEditText;
    private PMsgVideoHeaderView videoHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        setTitle(R.string.circle_send_title);
        contentEditText = (EditText) findViewById(R.id.send_video_content);
        videoHeader = (PMsgVideoHeaderView) findViewById(R.id.send_video_header);
        findViewById(R.id.send_video_pick).setOnClickListener(new SendVideoPickClickListener(this));
        findViewById(R.id.send_video_send).setOnClickListener(new SendVideoSubmitClickListener(this));
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras must exist, since the values below are read from them directly.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            // Read as Number and then converted, so the extra may be stored as either an int or a
            // long.
            selectId = ((Number) extras.get("select_id")).intValue();
            videoPath = extras.getString("file_path");
            // The same conversion for the length, kept as a long.
            videoDuration = ((Number) extras.get("time_len")).longValue();
            // The header is made visible and setVideoPath starts playing the picked file.
            videoHeader.setVisibility(View.VISIBLE);
            videoHeader.setVideoPath(videoPath);
        }
    }

    /**
     * Posts the uploaded video; SendVideoResponseListener takes the reply.
     */
    void sendVideo(String videoUrl) {
        ProgressDialogUtil.showDialog(progressDialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("type", "4");
        params.put("text", contentEditText.getText().toString());
        params.put("video", videoUrl);
        params.put("timeLen", String.valueOf(videoDuration));
        addRequest(new StringJsonObjectRequest<String>(config.circleMessageAddUrl, new SendVideoErrorListener(this),
                new SendVideoResponseListener(this), String.class, params));
    }

    /**
     * Uploads the video in the background, then posts.
     */
    class UploadVideoTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.showDialog(progressDialog);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // The uploader takes a list, so the one path is wrapped; the first address in the
            // reply is the video's.
            return CircleMediaUploader.upload(Collections.singletonList(videoPath));
        }

        @Override
        protected void onPostExecute(List<String> urls) {
            // A null result means the upload failed, so the dialog is dismissed and a toast tells
            // the user.
            if (urls == null) {
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastUtils.showToastResource(context, R.string.circle_upload_failed);
            } else {
                sendVideo(urls.get(0));
            }
        }
    }
}
