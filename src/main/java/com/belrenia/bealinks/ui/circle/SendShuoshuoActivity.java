/*
 * Collects text and up to nine pictures from the camera or the gallery, shows them in a grid with
 * an add cell, and posts them. Picked paths go into the images list. ImagesAdapter reads that list
 * to draw the grid, and ImageUploadTask reads it to upload; removeImage and onActivityResult
 * change it and tell the adapter. A post with pictures first uploads them in the background and
 * then calls sendShuoshuo with the returned addresses, while sendTextOnly skips the upload and
 * posts without pictures. The camera's target uri is kept across recreation through the saved
 * instance state.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发说说: posts a text with up to nine pictures to the user's circle ([A] circleMessageAddUrl, type
 * 1 text, 2 pictures). The pictures are uploaded first. The new post's id comes back as the result
 * extra msg_id.
 */
public class SendShuoshuoActivity extends BaseActivity {

    /**
     * Once this many pictures are picked the grid drops its add cell, which stops more from being
     * added here.
     */
    private static final int MAX_IMAGES = 9;

    /**
     * Paths of the picked pictures.
     */
    ArrayList<String> images;
    /**
     * Told of every change to images, so the grid matches the list.
     */
    ImagesAdapter adapter;
    EditText contentEditText;
    ProgressDialog progressDialog;

    /**
     * Where the camera writes its picture. It is set in openCamera before the capture and read
     * back in onActivityResult, so it is saved with the instance state in case the activity is
     * recreated while the camera is open.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_shuoshuo);
        setTitle(R.string.circle_send_title);
        images = new ArrayList<String>();
        if (savedInstanceState != null) {
            // Restores the camera target saved in onSaveInstanceState; without it a picture taken
            // before recreation could not be found.
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        contentEditText = (EditText) findViewById(R.id.send_shuoshuo_content);
        GridView imageGrid = (GridView) findViewById(R.id.send_shuoshuo_images);
        adapter = new ImagesAdapter();
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new ShuoshuoItemClickListener(this));
        findViewById(R.id.send_shuoshuo_send).setOnClickListener(new ShuoshuoSendClickListener(this));
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), false, false);
    }

    void showPickImageDialog() {
        String[] items = {getString(R.string.c_take_picture), getString(R.string.c_photo_album)};
        new AlertDialog.Builder(this).setItems(items, new SendShuoshuoPickDialogListener(this)).create().show();
    }

    void openCamera() {
        // Request code 1 marks the camera reply in onActivityResult; the gallery uses 2.
        cameraUri = ImagePickerUtil.createImageUri(this, 1);
        ImagePickerUtil.captureImage(this, cameraUri, 1);
    }

    void openGallery() {
        ImagePickerUtil.pickImage(this, 2);
    }

    /**
     * Offers to look at the picture or to take it out again.
     */
    void previewImage(int position) {
        String[] items = {getString(R.string.circle_image_preview), getString(R.string.circle_image_remove)};
        new AlertDialog.Builder(this).setItems(items, new SendShuoshuoImageClickListener(this, position)).create().show();
    }

    void removeImage(int position) {
        // Positions match the grid, since the picked pictures fill its first cells in list order.
        images.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // The camera reply is not read from data; the picture is at the uri chosen before the
        // capture.
        if (requestCode == 1 && cameraUri != null) {
            path = cameraUri.getPath();
        } else if (requestCode == 2 && data != null && data.getData() != null) {
            path = ImagePickerUtil.getPathFromUri(this, data.getData());
        }
        // A path is kept only if its file exists. So a capture that wrote nothing, or a gallery
        // uri with no file path, shows a failure toast instead of a broken cell.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            images.add(path);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToastResource(this, requestCode == 1 ? R.string.c_take_picture_failed : R.string.c_photo_album_failed);
        }
    }

    void sendTextOnly() {
        sendShuoshuo(null);
    }

    /**
     * Posts the text with the uploaded pictures; SendShuoshuoResponseListener takes the reply.
     */
    void sendShuoshuo(List<String> imageUrls) {
        ProgressDialogUtil.showDialog(progressDialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        // A null list posts type 1 with text only; any list, such as the upload result, posts type
        // 2 with its addresses as a JSON array string.
        params.put("type", imageUrls == null ? "1" : "2");
        params.put("text", contentEditText.getText().toString());
        if (imageUrls != null) {
            params.put("images", JSON.toJSONString(imageUrls));
        }
        addRequest(new StringJsonObjectRequest<String>(config.circleMessageAddUrl, new SendShuoshuoErrorListener(this),
                new SendShuoshuoResponseListener(this), String.class, params));
    }

    /**
     * Uploads the pictures in the background, then posts.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.showDialog(progressDialog);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Uploads the paths in grid order; a null result marks failure for onPostExecute.
            return CircleMediaUploader.upload(images);
        }

        @Override
        protected void onPostExecute(List<String> imageUrls) {
            // On failure the dialog is dismissed here; on success it stays up for the post that
            // sendShuoshuo sends.
            if (imageUrls == null) {
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastUtils.showToastResource(context, R.string.img_upload_failed);
            } else {
                sendShuoshuo(imageUrls);
            }
        }
    }

    /**
     * The picked pictures, then a cell to add one more (view type 1) while there is room.
     */
    class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, three pictures give four cells, the fourth being the add cell; with
            // nine pictures there are nine cells and no add cell.
            return images.size() < MAX_IMAGES ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item behind it, so it returns null.
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the list recycle picture cells and the add cell separately, though
            // both inflate the same layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < images.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; only its image is replaced below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_image, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.circle_image);
            if (getItemViewType(position) == 1) {
                imageView.setImageResource(R.drawable.btn_add);
            } else {
                imageView.setImageURI(Uri.fromFile(new File(images.get(position))));
            }
            return convertView;
        }
    }
}
