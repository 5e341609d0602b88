package com.belrenia.bealinks.ui.rocking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
        String current = view.getUrl();
        Uri target = Uri.parse(url);
        if (current != null && target.getHost() != null
                && target.getHost().equalsIgnoreCase(Uri.parse(current).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (ActivityNotFoundException ignored) {
            }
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
