/*
 * Receives the Baidu geocoder's answer for a room location message. On a successful reverse
 * lookup, the address becomes the message content and the message is saved under fromUserId and
 * toUserId. An unread notification for target goes out only when the save reports success. On
 * failure, RoomLocationRetryTask reruns owner.runReverseGeocodeRoom on the main thread. Each path
 * destroys and clears owner.geoCoder, so every lookup needs a fresh geocoder.
 */
package com.belrenia.bealinks.xmpp;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppUtils;

class ReverseGeoCodeRoomListener implements OnGetGeoCoderResultListener {
	final XMucChatManager owner;
	final String fromUserId;
	final String toUserId;
	final String target;
	final ChatMessage message;

	ReverseGeoCodeRoomListener(XMucChatManager owner, String fromUserId, String toUserId,
			String target, ChatMessage message) {
		this.owner = owner;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.target = target;
		this.message = message;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocode results are not used, and the only effect is releasing the geocoder.
		if (null != owner.geoCoder) {
			owner.geoCoder.destroy();
			owner.geoCoder = null;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult backResult) {
		// A null result counts as a failure and takes the retry branch.
		if (backResult != null && backResult.error == SearchResult.ERRORNO.NO_ERROR) {
			message.setContent(backResult.getAddress());
			if (ChatMessageDao.getInstance().saveNewSingleChatMessage(fromUserId,
					toUserId, message)) {
				// 通知Notification
				ListenerManager.getInstance().notifyChatMessageUnread(fromUserId,
						target, message, true);
			}
			if (null != owner.geoCoder) {
				owner.geoCoder.destroy();
				owner.geoCoder = null;
			}

		} else {
			if (null != owner.geoCoder) {
				owner.geoCoder.destroy();
				owner.geoCoder = null;
			}
			AppUtils.runOnMainThread(new RoomLocationRetryTask(this));
		}
	}

}
