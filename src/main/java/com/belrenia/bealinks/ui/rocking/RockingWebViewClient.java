/*
 * Watches page loads for RockingFragment: it shows the fragment's progress bar while a page loads
 * and keeps navigation on rockingUrl's host.
 */
package com.belrenia.bealinks.ui.rocking;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 *  web 进度监听器
 */
class RockingWebViewClient extends WebViewClient {

    final RockingFragment fragment;

    RockingWebViewClient(RockingFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The tab's pages all come from rockingUrl's host; any other site goes to the browser.
        if (JSWebActivity.isConfiguredHost(url)) {
            view.loadUrl(url);
        } else {
            JSWebActivity.openInBrowser(view.getContext(), url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 网页加载开始,显示进度条
        super.onPageStarted(view, url, favicon);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 网页加载完成,隐藏进度条
        super.onPageFinished(view, url);
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
