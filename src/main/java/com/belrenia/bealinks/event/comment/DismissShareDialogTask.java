/*
 * Reaches the controller through the owning CancelSignUpRequestTask and closes that controller's
 * progress dialog; no share dialog is touched.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissShareDialogTask implements Runnable {
	final CancelSignUpRequestTask owner;
	DismissShareDialogTask(CancelSignUpRequestTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(owner.controller.progressDialog);
	}
}
