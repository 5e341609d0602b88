// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: app data carried by a WeChat
// message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
