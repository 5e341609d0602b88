/*
 * Handles incoming group-chat packets for the manager. It drops any packet whose sender or
 * recipient is empty or lacks a local part, or whose recipient local part differs from the
 * manager's user name. It then reads an optional delay timestamp in seconds and routes the body to
 * the near-field room handler or the ordinary room handler, depending on whether the room is
 * stored as a near-field room.
 */
package com.belrenia.bealinks.xmpp;

import android.text.TextUtils;

import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.xmpp.util.JidUtils;

import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

class GroupMessageListener implements PacketListener {

    final XMucChatManager manager;

    GroupMessageListener(XMucChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void processPacket(Packet packet) {
        final Message message = (Message) packet;
        String from = message.getFrom();
        String sendTo = message.getTo();

        // The empty checks come first so that hasLocalPart never sees a null; a local part needs
        // an '@' after index 0.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(sendTo) || !JidUtils.hasLocalPart(from) || !JidUtils.hasLocalPart(sendTo)) {
            return;
        }

        String accountName = StringUtils.parseName(sendTo);
        if (!accountName.equals(manager.userName)) {
            return;
        }

        String body = message.getBody();

        AppLogger.debug( "XMucChatManager line349 \u6536\u5230\u4e00\u6761\u7fa4\u6d88\u606f\uff1a" + body);

        // Messages without a delay extension, or with one that carries no stamp, are passed on
        // with timestamp 0.
        DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
        int mStamp;
        if (null != inf) {
            Date sd = inf.getStamp();
            if (null != sd) {
                // Milliseconds are turned into whole seconds and cast to int; for example,
                // 1500000000123 ms becomes 1500000000.
                mStamp = (int) (sd.getTime() / 1000);
            } else {
                mStamp = 0;
            }
        } else {
            mStamp = 0;
        }

        String roomId = JidUtils.getLocalPart(from);
        // The room id is the sender's local part; finding a stored near-field room with that id
        // selects the near-field handler.
        if (NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(roomId) != null) {
            manager.handleNearFieldRoomMessage(body, false, from, message.getPacketID(), mStamp);
        } else {
            manager.handleRoomMessage(body, false, from, message.getPacketID(), mStamp);
        }
    }
}
