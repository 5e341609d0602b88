/*
 * Runs the rocking tab: a WebView that always loads the configured rockingUrl, with the access
 * token cookie and the JavaScript bridge attached and no host check, unlike JSWebActivity.
 * initContent injects views on every call, but configures and loads the WebView only when isInit
 * is true. Results from the picker, the camera and other screens come back through
 * onActivityResult, which answers the page's pending callbacks. handleBackKey lets the caller send
 * the back key to the web history first.
 */
package com.belrenia.bealinks.ui.rocking;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.js.JsBridge;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.device.AddDeviceActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RockingFragment extends BaseFragment {
    @ViewInject(R.id.wv)
    private WebView webView;
    @ViewInject(R.id.progress_bar)
    ProgressBar progressBar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rocking;
    }

    @Override
    protected void initContent(Bundle savedInstanceState, boolean isInit) {
        // Runs on every call so the fields are bound to the current content view.
        ViewUtils.inject(this, getContentView());
        // Setup and the first load happen only when isInit is true, so later calls do not reload
        // the page or add a second bridge.
        if(isInit) {
            initTitle();
            configureWebView();
            loadWebPage();
        }
    }

    /**
     * Sets the access token and is_bealinks cookies on rockingUrl, flushes them and then loads
     * rockingUrl. createInstance must come before getInstance.
     */
    public void loadWebPage(){
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //设置Cookie的access token
        cookieManager.setCookie(AppUtils.getApp().getConfig().rockingUrl, "access_token=" + AppUtils.getApp().accessToken);
        cookieManager.setCookie(AppUtils.getApp().getConfig().rockingUrl, "is_bealinks=1");
        CookieSyncManager.getInstance().sync();
        this.webView.loadUrl(AppUtils.getApp().getConfig().rockingUrl);
    }

    @ViewInject(R.id.iv_icon_search)
    private ImageView searchIcon;
    private void initTitle(){
        // The shared title bar's search icon is hidden, and its text is set to the rocking string.
        searchIcon.setVisibility(View.GONE);
        ((TextView)this.findView(R.id.tv_text)).setText(R.string.rocking);
    }

    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-Uri chooser callback and camera output path, read by request code 1; they are
     * package-visible within this package.
     */
    ValueCallback<Uri[]> fileChooserCallback;
    String cameraPhotoPath;
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView(){
        WebSettings settings = this.webView.getSettings();
        //设置UserAgent
        settings.setUserAgentString(settings.getUserAgentString() + " Bealinks");
        settings.setUseWideViewPort(true);
        // Pinch zoom is enabled, while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new RockingWebChromeClient(this));
        this.webView.setWebViewClient(new RockingWebViewClient(this));
        // The bridge is added without a host check because the WebView starts on rockingUrl, and
        // RockingWebViewClient sends links to other hosts to the browser.
        this.webView.addJavascriptInterface(new JsBridge(getActivity()), "bridge");

    }

    /**
     * 处理activity的返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Same as in JSWebActivity: the picked Uri becomes a file Uri when ImagePickerUtil
        // resolves a path, a cancel yields null, and the callback is answered and then cleared.
        if(requestCode == 2 ){   // 处理文件上传的回调
            if(this.filePathCallback != null) {
                Uri uri = null;
                if(data != null && resultCode == Activity.RESULT_OK){
                    uri = data.getData();
                }
                if(uri != null){
                    String path = ImagePickerUtil.getPathFromUri(AppUtils.getApp(), uri);
                    if(! TextUtils.isEmpty(path)){
                        uri = Uri.parse("file:///" + path);
                    }
                }
                this.filePathCallback.onReceiveValue(uri);
                this.filePathCallback = null;
            }
        }else if(requestCode == 1 && this.fileChooserCallback != null){ //  打开相机

            Uri[] uris = null;
            // On success the intent's data string is preferred, with cameraPhotoPath as the
            // fallback; on cancel uris stays null.
            if(resultCode == Activity.RESULT_OK){ //打开相机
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
            // Always answered, even with null, and then cleared.
            this.fileChooserCallback.onReceiveValue(uris);
            this.fileChooserCallback = null;
        }else if(requestCode == 3){ // js 刷新
            if(this.webView != null) this.webView.reload();
        }else if(requestCode == 4){
            if(data != null){
                Bundle bundle = data.getBundleExtra("data");
                if(bundle != null){
                    String result = bundle.getString("result");
                    String callBack = bundle.getString("jsCallBackName");

                    // Calls the page function named in the bundle, passing the escaped result as a
                    // single-quoted string.
                    this.webView.loadUrl("javascript:"+callBack+"('"+escapeJs(result)+"')");
                }
            }
        }else {
            // Any other request code is left to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 转义后放入单引号的JS字符串中
    private static String escapeJs(String value){
        // Backslashes are doubled before quotes and line breaks are escaped, so a'b\ becomes
        // a\'b\\; null stays null.
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    /**
     * Returns true only when it stepped back in the web history; on false nothing was done, and
     * the caller must handle the key itself.
     */
    public boolean handleBackKey(int keyCode) {
        boolean processed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()){
            this.webView.goBack();
            processed = true;
        }
        return  processed;
    }

    @OnClick(R.id.ll_title_buttons)
    public void addMore(View v){
        // Builds the intent with the application context and opens AddDeviceActivity with the
        // deviceTabKey extra set to 5.
        Intent intent = new Intent(AppUtils.getApp(), AddDeviceActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, 5);
        AppUtils.startActivity2(intent);
    }
}
