/*
 * Dialog button handler that closes the dialog and opens the event function screen, passing the
 * details screen's pending beacon action under the "beaconActionBean" extra.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Add to event
 * 
 */
class AddToEventClickListener implements DialogInterface.OnClickListener {
	final MyDeviceDetailsActivity owner;

	AddToEventClickListener( MyDeviceDetailsActivity owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		Intent intent = new Intent( AppUtils.getApp(), EventAddFunctionActivity.class );
		// The action is read at click time, so changes the near/leave and range listeners made to
		// it are carried along.
		intent.putExtra( "beaconActionBean", owner.pendingAction );
		AppUtils.startActivity2( intent );

	}
}
