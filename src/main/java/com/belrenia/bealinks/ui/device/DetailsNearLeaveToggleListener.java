/*
 * Flips the near and leave images on each click and writes the new choice into the device details
 * screen's pending action.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.ImageView;

class DetailsNearLeaveToggleListener implements View.OnClickListener {
	final MyDeviceDetailsActivity owner;

	final ImageView nearButton;
	final ImageView leaveButton;

	DetailsNearLeaveToggleListener(
		MyDeviceDetailsActivity owner,
		ImageView nearButton,
		ImageView leaveButton) {
		this.owner = owner;
		this.nearButton = nearButton;
		this.leaveButton = leaveButton;
	}

	@Override
	public void onClick(View v) {
		// With near selected and leave not, one click gives near unselected and leave selected, so
		// 0 is stored below.
		nearButton.setSelected(!nearButton.isSelected());
		leaveButton.setSelected(!leaveButton.isSelected());
		// Near selected maps to 1, leave selected to 0.
		owner.pendingAction.setIsNearOrLeave(nearButton.isSelected() ? 1 : 0);
	}
}
