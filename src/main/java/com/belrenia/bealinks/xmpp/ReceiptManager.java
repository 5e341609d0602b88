/*
 * Tracks outgoing XMPP messages that await delivery receipts. The constructor binds Smack's
 * DeliveryReceiptManager to the connection, turns on automatic receipts and registers
 * ReceiptReceivedHandler. trackReceipt stores each sent message by packet id and schedules a
 * handler message carrying that id 20 seconds later. The map and handler are shared with the two
 * handler objects built from this instance.
 */
package com.belrenia.bealinks.xmpp;

import android.os.Handler;
import android.os.Message;

import com.belrenia.bealinks.bean.message.XmppMessage;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class ReceiptManager {

	public enum SendType {
		NORMAL, PUSH_NEW_FRIEND
	};

	ReceiptReceivedListener receiptListener = new ReceiptReceivedHandler(this);
	Map<String, PendingReceipt> pendingReceipts = new HashMap<String, PendingReceipt>();
	Handler handler = new ReceiptHandler(this);

	private DeliveryReceiptManager deliveryManager;
	private XMPPConnection connection;
	String userName;

	public ReceiptManager(XMPPConnection connection) {
		this.connection = connection;
		// userName keeps only the JID local part, so a change of resource alone does not count as
		// a new user in refreshUser.
		this.userName = StringUtils.parseName(this.connection.getUser());
		this.deliveryManager = DeliveryReceiptManager
				.getInstanceFor(this.connection);
		this.deliveryManager.setAutoReceiptsEnabled(true);
		this.deliveryManager.addReceiptReceivedListener(this.receiptListener);
	}

	public void refreshUser() {
		String currentUserName = StringUtils.parseName(this.connection.getUser());
		// On a user switch, every scheduled handler message and pending entry is dropped, since
		// they belong to the previous account.
		if (!this.userName.equals(currentUserName)) {
			this.userName = currentUserName;
			this.handler.removeCallbacksAndMessages(null);
			this.pendingReceipts.clear();
		}
	}

	public void trackReceipt(String user, XmppMessage message, SendType sendType) {
		// Tracking the same packet id again replaces the earlier entry with the new target and
		// send type.
		if (this.pendingReceipts.containsKey(message.getPacketId())) {
			PendingReceipt old = this.pendingReceipts
					.get(message.getPacketId());
			this.handler.removeMessages(1, old);
			this.pendingReceipts.remove(message.getPacketId());
		}
		PendingReceipt pendingReceipt = new PendingReceipt();
		pendingReceipt.toUser = user;
		pendingReceipt.message = message;
		pendingReceipt.sendType = sendType;
		this.pendingReceipts.put(message.getPacketId(), pendingReceipt);
		// The message has what 1 and the packet id string as obj; for example, id m42 tracked at
		// time t fires at t plus 20000 ms.
		final Message m = this.handler.obtainMessage(1);
		m.obj = message.getPacketId();
		this.handler.sendMessageDelayed(m, 20000L);
	}

	class PendingReceipt {
		String toUser;
		XmppMessage message;
		ReceiptManager.SendType sendType;
	}
}
