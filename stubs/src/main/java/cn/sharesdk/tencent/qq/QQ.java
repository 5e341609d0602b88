// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: the QQ platform, known by its
// name (ShareSDK.getPlatform(QQ.NAME)).
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
