/*
 * Dialog button handler that closes the whole modify-device screen rather than only the dialog.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ModifyDeviceActivity owner;

	CancelClickListener(ModifyDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
