package com.belrenia.bealinks.xmpp;

import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.bean.message.MucRoom;

/**
 * Handles a failed room request by sleeping 300 seconds and then trying the room invite report
 * again.
 */
class MucRoomErrorRetryListener implements Response.ErrorListener {
	final XmppMessageProcessor owner;
	final MucRoom room;
	final String userId;

	MucRoomErrorRetryListener(XmppMessageProcessor owner, MucRoom room,
			String userId) {
		this.owner = owner;
		this.room = room;
		this.userId = userId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// wait five minutes before trying again
		SystemClock.sleep(300*1000);
		owner.reportRoomInvite(room, userId);
	}
}
