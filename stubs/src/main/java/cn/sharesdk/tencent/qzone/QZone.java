// Stand-in for Mob's ShareSDK (cn.sharesdk), not on Maven Central: the QZone platform, known by its
// name (ShareSDK.getPlatform(QZone.NAME)).
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
