/*
 * Dialog button handler that retries by calling findDeviceAndWrite on the activity held by the
 * owning ReviseFailureDialogTask.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ReviseFailureDialogTask owner;

	ConfirmClickListener( ReviseFailureDialogTask owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		owner.activity.findDeviceAndWrite();
	}
}
