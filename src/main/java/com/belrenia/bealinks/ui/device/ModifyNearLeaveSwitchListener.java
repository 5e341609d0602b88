/*
 * Click handler on the modify screen that flips the near and leave images together and stores 1
 * for near or 0 for leave on the dialog's working action.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.ImageView;

class ModifyNearLeaveSwitchListener implements View.OnClickListener {
	final ModifyDeviceActivity owner;
	final ImageView nearButton;
	final ImageView leaveButton;

	ModifyNearLeaveSwitchListener(
		ModifyDeviceActivity owner,
		ImageView nearButton,
		ImageView leaveButton) {
		this.owner = owner;
		this.nearButton = nearButton;
		this.leaveButton = leaveButton;
	}

	/**
	 * Switch near leave image after click
	 */
	@Override
	public void onClick(View v) {
		nearButton.setSelected(!nearButton.isSelected());
		leaveButton.setSelected(!leaveButton.isSelected());
		// Writes to dialogAction, not action; it reaches action when ModifyApplyListener assigns
		// it.
		owner.dialogAction.setIsNearOrLeave(nearButton.isSelected() ? 1 : 0);
	}
}
