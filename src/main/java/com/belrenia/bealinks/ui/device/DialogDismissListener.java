/*
 * Dialog button handler for the device details screen that only closes the dialog; the stored
 * owner is not read here.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

/**
 * Dialog dismiss event
 * 
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final MyDeviceDetailsActivity owner;

	DialogDismissListener( MyDeviceDetailsActivity owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
	}
}
