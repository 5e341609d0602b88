/*
 * Only shows the share-succeeded toast; it changes no state in the controller it is given.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ShareSuccessToastTask implements Runnable {
	final GroupFindEventController outer;
	ShareSuccessToastTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		AppUtils.showToast("分享成功");
	}
}
