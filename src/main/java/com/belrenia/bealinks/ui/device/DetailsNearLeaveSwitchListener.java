/*
 * Click handler that flips both the near and leave images and records the outcome in the details
 * screen's pending action.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.ImageView;

class DetailsNearLeaveSwitchListener implements View.OnClickListener {
	final MyDeviceDetailsActivity owner;
	final ImageView nearButton;
	final ImageView leaveButton;

	DetailsNearLeaveSwitchListener(
		MyDeviceDetailsActivity owner,
		ImageView nearButton,
		ImageView leaveButton) {
		this.owner = owner;
		this.nearButton = nearButton;
		this.leaveButton = leaveButton;
	}

	/**
	 * Switch near button
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Both images are flipped together, so if they start in opposite states exactly one stays
		// selected after every click.
		nearButton.setSelected(!nearButton.isSelected());
		leaveButton.setSelected(!leaveButton.isSelected());
		// Stores 1 when near ends up selected and 0 when leave does.
		owner.pendingAction.setIsNearOrLeave(nearButton.isSelected() ? 1 : 0);
	}
}
