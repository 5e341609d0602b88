// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk), not served: a newer version
// already downloaded and ready to install. The stand-in never finds one, so none is ever made.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
