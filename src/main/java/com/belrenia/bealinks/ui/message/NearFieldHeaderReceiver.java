/*
 * Refreshes the fragment's nearby-group header when a nearby room is updated or left; both actions
 * lead to the same re-read of stored rooms, and any other action is ignored.
 */
package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NearFieldHeaderReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	NearFieldHeaderReceiver(MessageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.update")) {
			fragment.updateNearFieldHeader();
		} else if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.quitRoom")) {
			fragment.updateNearFieldHeader();
		}
	}
}
