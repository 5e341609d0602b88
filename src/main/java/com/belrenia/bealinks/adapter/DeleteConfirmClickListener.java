/*
 * Confirm-button handler that deletes the beacon action bound to the menu listener, by its id,
 * through the adapter's BeaconActionEditor.
 */
package com.belrenia.bealinks.adapter;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	final BeaconMenuClickListener parent;

	DeleteConfirmClickListener(BeaconMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.outer.beaconHelper.deleteActionById(parent.bean.getId());
	}
}
