/*
 * Dialog button handler that closes the activity held by the owning ReviseFailureDialogTask, the
 * alternative to ConfirmClickListener's retry.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final ReviseFailureDialogTask owner;

	FinishClickListener( ReviseFailureDialogTask owner ) {
		this.owner = owner;
	}

	/**
	 * Finish activity
	 */
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		owner.activity.finish();
	}
}
