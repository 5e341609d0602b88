/*
 * Shows the share-failed toast and logs the error's message at debug level; a null error would
 * throw at getMessage.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class ShareFailureTask implements Runnable {
	final GroupFindEventController outer;
	final Throwable error;
	ShareFailureTask(final GroupFindEventController outer, final Throwable error) {
		this.outer = outer;
		this.error = error;
	}
	@Override
	public void run() {
		AppUtils.showToast("分享失败");
		AppLogger.debug("分享失败" + error.getMessage());
	}
}
