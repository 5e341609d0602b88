/*
 * Controls navigation and page-state feedback for WebViewActivity's WebView. Links load inside the
 * same view unless they contain tel:. A load error hides the view, and the progress bar is shown
 * between page start and finish.
 */
package com.belrenia.bealinks.ui.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageViewClient extends WebViewClient {
    final WebViewActivity activity;

    PageViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL containing tel: anywhere, not only at the start, opens the dialer with that URL
        // instead of being loaded.
        if (url.indexOf("tel:") < 0) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
        // Returning true keeps the WebView from loading the URL itself; in-view loading is done by
        // the loadUrl call above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // INVISIBLE hides the page but keeps the view's layout space.
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
