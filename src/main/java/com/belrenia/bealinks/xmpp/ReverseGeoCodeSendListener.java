/*
 * Receives the Baidu geocoder's answer for a one-to-one location message. On a successful reverse
 * lookup, the address becomes the content and the message is saved for from and to. An unread
 * notification with false goes out only if the save succeeded. On failure, RetrySendLocationTask
 * reruns owner.reverseGeocodeMessage on the main thread. Each path destroys and nulls
 * owner.geoCoder.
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

class ReverseGeoCodeSendListener implements OnGetGeoCoderResultListener {
	final XmppMessageProcessor owner;
	final String from;
	final String to;
	final ChatMessage message;

	ReverseGeoCodeSendListener(XmppMessageProcessor owner, String from, String to,
			ChatMessage message) {
		this.owner = owner;
		this.from = from;
		this.to = to;
		this.message = message;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocode answers carry nothing this listener needs, so the geocoder is simply
		// released.
		if (null != owner.geoCoder) {
			owner.geoCoder.destroy();
			owner.geoCoder = null;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult backResult) {
		// A null result is treated like an error and goes to the retry branch.
		if (backResult != null && backResult.error == SearchResult.ERRORNO.NO_ERROR) {
			message.setContent(backResult.getAddress());
			if (ChatMessageDao.getInstance().saveNewSingleChatMessage(from, to,
					message)) {
				// 通知Notification
				ListenerManager.getInstance().notifyChatMessageUnread(from, to,
						message, false);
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
			AppUtils.runOnMainThread(new RetrySendLocationTask(this));
		}
	}

}
