/*
 * Watches page loads for JSWebActivity: it shows the activity's progress bar while a page loads
 * and decides which links stay in the WebView.
 */
package com.belrenia.bealinks.ui.rocking;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 *  web 进度监听器
 */
class JSWebViewClient extends WebViewClient {

    final JSWebActivity activity;

    JSWebViewClient(JSWebActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A page that carries the bridge opens outside sites in the browser, not in this WebView.
        if (!JSWebActivity.isConfiguredHost(activity.webUrl) || JSWebActivity.isConfiguredHost(url)) {
            return false;
        }
        JSWebActivity.openInBrowser(activity, url);
        return true;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 网页加载开始,显示进度条
        super.onPageStarted(view, url, favicon);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 网页加载完成,隐藏进度条
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
