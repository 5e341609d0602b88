package com.belrenia.bealinks.event.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Location updates for a loader whose list depends on where the user is: each new position loads
 * the first page again, which also serves a loader still waiting for its first fix.
 */
class PagedListReceiver extends BroadcastReceiver {

	final PagedListLoader owner;

	PagedListReceiver(PagedListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the location update action reloads. Any other intent is ignored.
		if ("com.belrenia.bealinks.action.location_update".equals(intent.getAction())) {
			// Every new fix loads page 0 again with the same arguments.
			owner.loadPage(true, 0);
		}
	}
}
