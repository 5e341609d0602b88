// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: a message WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What the message carries, e.g. a {@link WXAppExtendObject}. */
    public Object mediaObject;
}
