package com.belrenia.bealinks.xmpp;

import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed user request by sleeping 300 seconds and then fetching the room for the same
 * user again.
 */
class UserErrorRetryListener implements Response.ErrorListener {
	final XmppMessageProcessor owner;
	final String userId;

	UserErrorRetryListener(XmppMessageProcessor owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// wait five minutes before trying again
		SystemClock.sleep(300*1000);
		owner.fetchRoom(userId);
	}
}
