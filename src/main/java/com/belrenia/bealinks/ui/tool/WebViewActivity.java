/*
 * Shows a web page from the url extra in a WebView with its own title bar, JavaScript and zoom.
 * onCreate reads url and title, injects the annotated views with xUtils ViewUtils and calls
 * loadWebPage. loadWebPage configures the WebView, attaches PageViewClient and
 * ProgressChromeClient, and loads the URL only when the network is active and the URL is
 * non-empty. Back, from the layout button or the hardware key, first steps back in the WebView's
 * history and finishes the activity when there is none.
 */
package com.belrenia.bealinks.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WebViewActivity extends ActionBackActivity {

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	WebView webView;
	ProgressBar progressBar;

	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
		}
		setContentView(R.layout.activity_web_view);
		// Must follow setContentView so the ViewInject and OnClick annotations can find titleView
		// and ll_back.
		ViewUtils.inject(this);
		if (!TextUtils.isEmpty(title)) {
			getSupportActionBar().setTitle(title);
		}
		loadWebPage();
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebPage() {
		getSupportActionBar().hide();
		// Appending an empty string turns a null title into the text null.
		titleView.setText(title + "");
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.pb_loding);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDisplayZoomControls(false);
		// Built-in zoom is enabled, but setDisplayZoomControls(false) hides the on-screen zoom
		// buttons.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport with overview mode fits wide pages to the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new PageViewClient(this));
		// With no network, the clients are set but no URL is loaded.
		if (!AppUtils.getApp().isNetworkActive()) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.url_error, Toast.LENGTH_LONG).show();
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		// With no history left, the key finishes the activity before passing it on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
