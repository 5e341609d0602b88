/*
 * Shows the share-cancelled toast; the controller it holds is not read in run.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ShareCancelTask implements Runnable {
	final GroupFindEventController outer;
	ShareCancelTask(final GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		AppUtils.showToast("分享取消");
	}
}
