/*
 * Dialog button handler that makes the dialog's working action the modify screen's current action
 * and rebinds the screen to it.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ModifyApplyListener implements DialogInterface.OnClickListener {
	final ModifyDeviceActivity owner;

	ModifyApplyListener(ModifyDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Plain reference assignment: afterwards action and dialogAction point to the same object.
		owner.action = owner.dialogAction;
		owner.bindAction(owner.action);
		dialog.dismiss();
	}
}
