/*
 * Dialog button handler that tells the device list screen to confirm its current selection.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final MyDeviceActivity owner;

	ReloadClickListener(MyDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.confirmSelection();
	}
}
