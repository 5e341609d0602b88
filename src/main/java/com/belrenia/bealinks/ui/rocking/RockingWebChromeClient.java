/*
 * Passes the WebView's load progress to the fragment's progressBar, and answers a page's file
 * input by storing the page callback and a camera photo URI on the fragment before starting the
 * shared album-and-camera chooser.
 */
package com.belrenia.bealinks.ui.rocking;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrenia.bealinks.util.ImagePickerUtil;

/**
 * web 进度和文件选择, for the rocking tab: the same as JSWebChromeClient, with the answer coming
 * back through the fragment's onActivityResult (request 1).
 */
class RockingWebChromeClient extends WebChromeClient {

    final RockingFragment fragment;

    RockingWebChromeClient(RockingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // An earlier callback still pending receives null before being replaced, ending that page
        // request.
        if (fragment.fileChooserCallback != null) {
            fragment.fileChooserCallback.onReceiveValue(null);
        }
        fragment.fileChooserCallback = filePathCallback;
        Uri photoUri = ImagePickerUtil.createImageUri(fragment.getActivity(), 1);
        // Left null when no photo URI could be made; the chooser then offers the album only.
        fragment.cameraPhotoPath = photoUri == null ? null : photoUri.toString();
        fragment.startActivityForResult(JSWebChromeClient.createChooserIntent(fragment.getActivity(), photoUri), 1);
        // True tells the WebView this client took the request and will answer the callback.
        return true;
    }
}
