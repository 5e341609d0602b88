/*
 * Dialog button handler that writes the modify screen's current action to the database, creating
 * or updating it, and then closes the screen.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

import com.belrenia.bealinks.db.dao.BeaconActionDao;

/**
 * save action and finish activity
 * 
 */
class SaveActionClickListener implements DialogInterface.OnClickListener {
	final ModifyDeviceActivity owner;

	SaveActionClickListener(ModifyDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saves action, not dialogAction; dialog edits reach action through ModifyApplyListener.
		BeaconActionDao.getInstance().createOrUpdateAction(owner.action);
		owner.finish();
	}
}
