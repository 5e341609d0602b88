/*
 * Runs on the thread whose Looper the no-argument Handler constructor picked up, so it must be
 * created on a Looper thread. It turns a send result for one packet id into UI notifications,
 * reading the pending entry stored in the receipt manager.
 */
package com.belrenia.bealinks.xmpp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppLogger;

class ReceiptHandler extends Handler {

    final ReceiptManager receiptManager;

    ReceiptHandler(ReceiptManager manager) {
        super();
        receiptManager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // obj must carry the packet id as a String; an empty or missing id, or one with no pending
        // entry, is ignored and nothing is removed.
        String packetId = (String) message.obj;
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        ReceiptManager.PendingReceipt pendingReceipt = receiptManager.pendingReceipts.get(packetId);
        if (pendingReceipt == null || pendingReceipt.message == null) {
            return;
        }
        // what 1 is reported as state 2 and what 2 as state 1. NORMAL entries must hold a
        // ChatMessage, and all other entries a NewFriendMessage, or the cast throws.
        if (message.what == 1) {
            if (pendingReceipt.sendType == ReceiptManager.SendType.NORMAL) {
                int id = ((ChatMessage) pendingReceipt.message).get_id();
                ListenerManager.getInstance().updateMessageSendState2(receiptManager.userName, pendingReceipt.toUser, id, 2);
            } else {
                ListenerManager.getInstance().notifyNewFriendRequest(pendingReceipt.toUser, (NewFriendMessage) pendingReceipt.message, 2);
            }
        } else if (message.what == 2) {
            AppLogger.debug("发送成功+mReceiptMapHandler");
            if (pendingReceipt.sendType == ReceiptManager.SendType.NORMAL) {
                int id = ((ChatMessage) pendingReceipt.message).get_id();
                ListenerManager.getInstance().updateMessageSendState2(receiptManager.userName, pendingReceipt.toUser, id, 1);
            } else {
                ListenerManager.getInstance().notifyNewFriendRequest(pendingReceipt.toUser, (NewFriendMessage) pendingReceipt.message, 1);
            }
        }
        // Removed after any what value, including values other than 1 and 2, so each packet id is
        // handled once.
        receiptManager.pendingReceipts.remove(packetId);
    }
}
