/*
 * Receives a room lookup result. If Result.defaultParser accepts it, the room is passed to
 * owner.reportRoomInvite together with the current user's id.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class MucRoomResponseListener implements
		StringJsonObjectRequest.Listener<MucRoom> {
	final XmppMessageProcessor owner;

	MucRoomResponseListener(XmppMessageProcessor owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ObjectResult<MucRoom> response) {
		if (Result.defaultParser(AppUtils.getApp(),
				response, true)) {
			// The room from getData goes to reportRoomInvite unchanged, even if it is null.
			if (response != null) {
				MucRoom room = response.getData();
				String userId = AppUtils.getApp()
						.currentUser.getUserId();
				owner.reportRoomInvite(room, userId);
			}
		}
	}
}
