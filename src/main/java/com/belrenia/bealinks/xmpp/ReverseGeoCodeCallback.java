/*
 * Receives a reverse-geocode result for a near-field chat message. On success it replaces the
 * message content with the returned address, saves the message for the room and peer, and notifies
 * listeners only when that save reports success. On a null or error result it posts a GeoRetryTask
 * to the main thread, which calls the manager's near-field save again with the same room, peer,
 * session and message. Both result methods destroy and clear the manager's shared geoCoder when it
 * is set, so a later lookup must create a new one.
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

/**
 * 根据经纬度获取地址详细信息的回调类
 */
class ReverseGeoCodeCallback implements OnGetGeoCoderResultListener {

    final XMucChatManager manager;
    final String roomId;
    final String peerId;
    final String sessionId;
    final ChatMessage message;

    ReverseGeoCodeCallback(XMucChatManager manager, String roomId, String peerId, String sessionId, ChatMessage message) {
        this.manager = manager;
        this.roomId = roomId;
        this.peerId = peerId;
        this.sessionId = sessionId;
        this.message = message;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (manager.geoCoder != null) {
            manager.geoCoder.destroy();
            manager.geoCoder = null;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result is handled the same way as a result with an error code.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (manager.geoCoder != null) {
                manager.geoCoder.destroy();
                manager.geoCoder = null;
            }

            AppUtils.runOnMainThread(new GeoRetryTask(this));

        } else {

            message.setContent(reverseGeoCodeResult.getAddress());
            boolean saveToDB = ChatMessageDao.getInstance().saveNewNearFieldChatMessage(roomId, peerId, message);
            if (saveToDB) {
                ListenerManager.getInstance().notifyChatMessage(roomId, sessionId, message, true);
            }

            if (manager.geoCoder != null) {
                manager.geoCoder.destroy();
                manager.geoCoder = null;
            }
        }
    }
}
