/*
 * Runnable that sends one chat message to a multi-user chat room and then reports the outcome
 * through the listener manager. The room JID is the room id plus a suffix built from the manager's
 * service name. The body is the message's JSON string, the message's own packet id is reused, and
 * a delivery receipt is requested.
 */
package com.belrenia.bealinks.xmpp;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.listener.ListenerManager;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

class GroupMessageSender implements Runnable {

    final XMucChatManager manager;
    final String roomId;
    final ChatMessage message;

    GroupMessageSender(XMucChatManager manager, String roomId, ChatMessage message) {
        this.manager = manager;
        this.roomId = roomId;
        this.message = message;
    }

    @Override
    public void run() {
        String roomJid = roomId + XMucChatManager.buildRoomSuffix(manager.serviceName);
        final MultiUserChat muc = manager.getRoom(roomJid);
        // 2: failed, 0: sent
        int messageState = 2;
        // A missing or unjoined room sends nothing and leaves the failed state 2.
        if (muc != null && muc.isJoined()) {

            // 发送消息体
            Message msg = new Message();
            msg.setType(Message.Type.groupchat);
            msg.setBody(message.toJsonString(true));
            msg.setPacketID(message.getPacketId());
            msg.setTo(roomJid);
            DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
            try {
                muc.sendMessage(msg);
                // Set only after sendMessage returns; either caught exception leaves the state at
                // 2.
                messageState = 0;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }

        // Reached on every path, so listeners get a final state whether or not the send succeeded.
        ListenerManager.getInstance().updateMessageSendState2(manager.userName, roomId, message.get_id(), messageState);
    }
}
