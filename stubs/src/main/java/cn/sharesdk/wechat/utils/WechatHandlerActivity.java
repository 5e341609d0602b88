// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central. The activity WeChat opens to hand
// the app a message; WeChat is not here to send one, so when started it just finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, unlike ShareSDK's, which handles WeChat's intent.
        finish();
    }

    /**
     * WeChat asks the app for content (the user opened the app from WeChat).
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat asks the app to show a message.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
