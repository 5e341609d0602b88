/*
 * Dialog button handler for the modify-device screen that dismisses the dialog and leaves the
 * screen open, unlike CancelClickListener which finishes it.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

/**
 * Dismiss click listener
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final ModifyDeviceActivity owner;

	DismissClickListener(ModifyDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
