/*
 * Lets the user attach a recording made on another screen, optionally with a picture, add text and
 * post it. onActivityResult stores the returned paths and length in fields and shows them.
 * SendAudioTask later reads those fields on a background thread to upload the files. On success it
 * calls sendAudio with the returned addresses to build the post request. The progress dialog opens
 * before the upload and stays up through the post; if the upload fails it is dismissed with a
 * toast.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 发语音: posts a voice recording, with a picture if one was taken with it, to the user's circle
 * ([A] circleMessageAddUrl, type 3). CircleAudioRecordActivity records; the files are uploaded
 * first. The new post's id comes back as the result extra msg_id.
 */
public class SendAudioActivity extends BaseActivity {

    /**
     * The recording and its length in seconds, and the optional picture, from the record screen.
     */
    String filePath;
    /**
     * Seconds reported by the record screen; it is 0 when the extra is missing, and it is sent as
     * the timeLen parameter.
     */
    int timeLen;
    String imagePath;
    /**
     * Created once in onCreate and shared by the upload task and the post, so one wait covers both
     * steps.
     */
    ProgressDialog progressDialog;

    private EditText contentEditText;
    private TextView audioText;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_audio);
        setTitle(R.string.circle_send_title);
        contentEditText = (EditText) findViewById(R.id.send_audio_content);
        audioText = (TextView) findViewById(R.id.send_audio_info);
        imageView = (ImageView) findViewById(R.id.send_audio_image);
        findViewById(R.id.send_audio_record).setOnClickListener(new ToRecordClickListener(this));
        findViewById(R.id.send_audio_send).setOnClickListener(new SendAudioClickListener(this));
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request code 1 that carries data is read; a cancelled or
        // empty reply leaves the previous recording and its display in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            filePath = data.getStringExtra("file_path");
            timeLen = data.getIntExtra("time_len", 0);
            imagePath = data.getStringExtra("image_file_path");
            // For a timeLen of 12 the text is the voice label, a space, then 12 followed by a
            // double quote mark.
            audioText.setText(getString(R.string.message_voice) + " " + timeLen + "\"");
            // A recording without a picture hides any picture left from an earlier recording.
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageURI(Uri.fromFile(new File(imagePath)));
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the uploaded recording (and picture); SendAudioResponseListener takes the reply.
     */
    void sendAudio(List<String> urls) {
        ProgressDialogUtil.showDialog(progressDialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("type", "3");
        params.put("text", contentEditText.getText().toString());
        // SendAudioTask puts the recording first and the picture second. So index 0 is taken as
        // the audio address, and index 1, when present, as the picture's.
        params.put("audio", urls.get(0));
        params.put("timeLen", String.valueOf(timeLen));
        if (urls.size() > 1) {
            // The single picture is sent as a one-element JSON array string, the same form the
            // picture post uses for its list.
            params.put("images", JSON.toJSONString(Collections.singletonList(urls.get(1))));
        }
        addRequest(new StringJsonObjectRequest<String>(config.circleMessageAddUrl, new SendAudioErrorListener(this),
                new SendAudioResponseListener(this), String.class, params));
    }

    /**
     * Uploads the recording, and the picture after it, in the background, then posts.
     */
    class SendAudioTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.showDialog(progressDialog);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> files = new ArrayList<String>();
            files.add(filePath);
            if (!TextUtils.isEmpty(imagePath)) {
                files.add(imagePath);
            }
            // A null result is read as a failed upload in onPostExecute.
            return CircleMediaUploader.upload(files);
        }

        @Override
        protected void onPostExecute(List<String> urls) {
            // The dialog is dismissed here only on failure; on success sendAudio keeps it showing
            // for the post.
            if (urls == null) {
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastUtils.showToastResource(context, R.string.circle_upload_failed);
            } else {
                sendAudio(urls);
            }
        }
    }
}
