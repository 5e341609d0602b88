package com.belrenia.bealinks.ui.rocking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.ImagePickerUtil;

/**
 * web 进度和文件选择
 * <p/>
 * Shows the page's load progress, and answers a file input of the page with a choice between the
 * album and a new photo; the answer comes back through the activity's onActivityResult
 * (request 1).
 */
class JSWebChromeClient extends WebChromeClient {

    final JSWebActivity activity;

    JSWebChromeClient(JSWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still open for the page is answered empty, so the page is not left waiting.
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        // Kept until onActivityResult answers it; each callback must get exactly one
        // onReceiveValue.
        activity.fileChooserCallback = filePathCallback;
        // Null when no file for the photo is made; then only the album is offered and
        // cameraPhotoPath stays null.
        Uri photoUri = ImagePickerUtil.createImageUri(activity, 1);
        // Kept because a camera result carries no data; the photo is then read from this path.
        activity.cameraPhotoPath = photoUri == null ? null : photoUri.toString();
        activity.startActivityForResult(createChooserIntent(activity, photoUri), 1);
        // True tells WebView the callback will be answered, even if only with null.
        return true;
    }

    /**
     * The album, with the camera offered beside it when there is a file for the photo. A photo
     * comes back without result data; it is then read from photoUri.
     */
    static Intent createChooserIntent(Context context, Uri photoUri) {
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever the page's input accepts.
        albumIntent.setType("image/*");
        Intent chooser = Intent.createChooser(albumIntent, context.getString(R.string.web_choose_image));
        if (photoUri != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Listed beside the apps that answer GET_CONTENT.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        return chooser;
    }
}
