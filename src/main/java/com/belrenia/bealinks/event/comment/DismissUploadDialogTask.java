/*
 * Dismisses the EventEditPresenter's progress dialog; it carries no result and changes nothing
 * else on the presenter.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissUploadDialogTask implements Runnable {
	final EventEditPresenter owner;
	DismissUploadDialogTask(EventEditPresenter owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(owner.progressDialog);
	}
}
