// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central. Sharing needs the QQ and WeChat
// client apps, which are not here: every platform answers a share with an error.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
