// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk), not served: told when the check
// started by BDAutoUpdateSDK.uiUpdateAction is over.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

	void onCheckComplete();
}
