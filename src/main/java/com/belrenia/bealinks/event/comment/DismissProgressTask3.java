package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

/**
 * Closes the controller's progress dialog; meant to run on the main thread.
 */
class DismissProgressTask3 implements Runnable {
	final GroupFindEventController outer;
	DismissProgressTask3(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
	}
}
