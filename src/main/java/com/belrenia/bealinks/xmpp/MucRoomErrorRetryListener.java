package com.belrenia.bealinks.xmpp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Handles a failed room request by trying the room invite report again 300 seconds later, on
 * the main thread, without blocking it in between.
 */
class MucRoomErrorRetryListener implements Response.ErrorListener, Runnable {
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
		AppUtils.postDelayed2(this, 300*1000);
	}

	@Override
	public void run() {
		owner.reportRoomInvite(room, userId);
	}
}
