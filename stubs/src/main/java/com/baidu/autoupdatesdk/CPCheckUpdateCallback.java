// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk), not served: receives the result
// of BDAutoUpdateSDK.cpUpdateCheck; both infos null means no update.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
