// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: the Wechat platform, known by its
// name (ShareSDK.getPlatform(Wechat.NAME)).
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
