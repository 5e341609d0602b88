/*
 * Shows a web page in a full-screen WebView with its own title bar. onCreate reads the URL and
 * title from the intent and falls back to the configured rockingUrl and the rocking string. It
 * then sets the title, configures the WebView and loads the page, in that order, so the clients
 * and the bridge are attached before the first load. The access token cookie and the JavaScript
 * bridge are given only when the start URL's host matches rockingUrl. Results from the picker, the
 * camera and other screens come back through onActivityResult, which answers the page's pending
 * callbacks.
 */
package com.belrenia.bealinks.ui.rocking;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.js.JsBridge;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class JSWebActivity extends BaseActivity {
    /**
     * Package-visible so JSWebViewClient can test the starting URL's host against it.
     */
    String webUrl;
    private String pageTitle;
    @ViewInject(R.id.wv)
    private WebView webView;
    @ViewInject(R.id.progress_bar)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_js_web);
        // The layout carries its own title row with a back button, so the action bar is hidden.
        getSupportActionBar().hide();
        // Injection must follow setContentView; without it the annotated views are still null when
        // showTitle and configureWebView use them.
        ViewUtils.inject(this);
        if(getIntent() != null){
            webUrl = getIntent().getStringExtra("webUrl");
            pageTitle = getIntent().getStringExtra("pageTitle");
        }
        // Both extras are optional; a missing or empty one falls back to the configured default.
        if(TextUtils.isEmpty(webUrl)) webUrl = AppUtils.getApp().getConfig().rockingUrl;
        if(TextUtils.isEmpty(pageTitle)) pageTitle = AppUtils.getString2(R.string.rocking);

        showTitle();
        configureWebView();
        loadWebPage();
    }

    private void loadWebPage(){
        // createInstance must run before CookieSyncManager.getInstance below, which fails if no
        // instance was created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookies are set only for a URL on the configured host, so a start page on any other
        // host gets no access token.
        if(isConfiguredHost(this.webUrl)) {
            //设置Cookie的access token
            cookieManager.setCookie(this.webUrl, "access_token=" + AppUtils.getApp().accessToken);
            cookieManager.setCookie(this.webUrl, "is_bealinks=1");
        }
        // Flushes the cookies before loadUrl so the first request can carry them.
        CookieSyncManager.getInstance().sync();
        this.webView.loadUrl(this.webUrl);
    }

    /**
     * 处理activity的返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Single-Uri upload: the picked Uri is replaced by a file Uri when ImagePickerUtil
        // resolves a non-empty path, and is passed unchanged otherwise. A cancel or a missing
        // intent yields null.
        if(requestCode == 2 ){   // 处理文件上传的回调
            if(this.filePathCallback != null) {
                Uri uri = null;
                if(data != null && resultCode == -1){
                    uri = data.getData();
                }
                if(uri != null){
                    String path = ImagePickerUtil.getPathFromUri(this, uri);
                    if(! TextUtils.isEmpty(path)){
                        uri = Uri.parse("file:///" + path);
                    }
                }
                // The callback is always answered, with null on cancel, and then cleared so that a
                // later chooser request starts fresh.
                this.filePathCallback.onReceiveValue(uri);
                this.filePathCallback = null;
            }
        }else if(requestCode == 1 && this.fileChooserCallback != null){ //  打开相机

            Uri[] uris = null;
            // On success the intent's data string is used, with cameraPhotoPath as the fallback.
            // Without an intent only cameraPhotoPath is used, and on cancel uris stays null.
            if(resultCode == -1){ //打开相机
                if(data != null){
                   String camera_dataString = data.getDataString();
                   AppLogger.debug("camera_dataString : " + camera_dataString);
                   if(camera_dataString != null){
                       uris = new Uri[]{Uri.parse(camera_dataString)};
                   }else{
                       uris = new Uri[]{Uri.parse(this.cameraPhotoPath)};
                   }
                } else{
                    if(this.cameraPhotoPath != null){
                        AppLogger.debug("camera_photo_path : " + this.cameraPhotoPath);
                        uris = new Uri[]{Uri.parse(this.cameraPhotoPath)};
                    }
                }
            }
            // Answered once, even with null, and then cleared, as in the single-Uri case.
            this.fileChooserCallback.onReceiveValue(uris);
            this.fileChooserCallback = null;
        }else if(requestCode == 3){ // js 刷新
            // Reloads the current page when another screen returns with request code 3.
            if(this.webView != null) this.webView.reload();
        }else if(requestCode == 4){
            if(data != null){
                // The returning screen puts its answer in a bundle under data: the value under
                // result and the page's JavaScript function name under jsCallBackName.
                Bundle bundle = data.getBundleExtra("data");
                if(bundle != null){
                    String result = bundle.getString("result");
                    String callBack = bundle.getString("jsCallBackName");

                    // Runs callBack('result') in the page; for example, a result of it's is
                    // written as 'it\'s' inside the call.
                    this.webView.loadUrl("javascript:"+callBack+"('"+escapeJs(result)+"')");
                }
            }
        }else {
            // Any other request code is left to the base activity.
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    // 页面是否与配置的rockingUrl同一主机
    static boolean isConfiguredHost(String url){
        String rockingUrl = AppUtils.getApp().getConfig().rockingUrl;
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(rockingUrl)) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(rockingUrl).getHost());
    }

    // Hands an outside site to the browser, so it never loads beside the bridge.
    static void openInBrowser(Context context, String url){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    // 转义后放入单引号的JS字符串中
    private static String escapeJs(String value){
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    private void showTitle(){

        this.titleView.setText(pageTitle);
    }

    /**
     * Pending single-Uri upload callback, answered and cleared by request code 2 in
     * onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-Uri chooser callback and camera output path, both read by request code 1; they
     * are package-visible within this package.
     */
    ValueCallback<Uri[]> fileChooserCallback;
    String cameraPhotoPath;
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView(){
        WebSettings settings = this.webView.getSettings();
        //设置UserAgent
        settings.setUserAgentString(settings.getUserAgentString() + " Bealinks");
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new JSWebChromeClient(this));
        this.webView.setWebViewClient(new JSWebViewClient(this));
        // The bridge, named bridge, is exposed only when the start URL is on the configured host;
        // JSWebViewClient then sends links to other hosts to the browser.
        if(isConfiguredHost(this.webUrl)) {
            this.webView.addJavascriptInterface(new JsBridge(this), "bridge");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Back first steps through the WebView's history, and the default handling runs only when
        // there is no page to go back to.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()){
            this.webView.goBack();
            processed = true;
        }else{
            processed = super.onKeyDown(keyCode,event);
        }
        return  processed;
    }

    @OnClick(R.id.ll_back)
    public void goBack(View v){
        finish();
    }
}
