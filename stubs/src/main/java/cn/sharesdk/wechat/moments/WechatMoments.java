// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: the WechatMoments platform, known by its
// name (ShareSDK.getPlatform(WechatMoments.NAME)).
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
