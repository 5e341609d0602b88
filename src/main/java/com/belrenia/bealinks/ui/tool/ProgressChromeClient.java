/*
 * Mirrors WebView load progress, from 0 to 100, onto WebViewActivity's progress bar.
 */
package com.belrenia.bealinks.ui.tool;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the value changes here; PageViewClient shows and hides the bar.
        activity.progressBar.setProgress(newProgress);
    }
}
