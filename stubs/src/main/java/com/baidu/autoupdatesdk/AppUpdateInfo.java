// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk), not served: a newer version to
// download. The stand-in never finds one, so none is ever made.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
