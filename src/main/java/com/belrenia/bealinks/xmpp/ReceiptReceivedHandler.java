package com.belrenia.bealinks.xmpp;

import android.os.Message;

import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

/**
 * Hands a delivery receipt, which arrives on Smack's thread, to the ReceiptManager's handler as
 * what 2 with the receipt id (the packet id of the delivered message) in obj.
 */
class ReceiptReceivedHandler implements ReceiptReceivedListener {

	final ReceiptManager receiptManager;

	ReceiptReceivedHandler(ReceiptManager receiptManager) {
		this.receiptManager = receiptManager;
	}

	@Override
	public void onReceiptReceived(String fromJid, String toJid, String receiptId) {
		// Only the receipt id is passed on; the JIDs are dropped. The message is handled on the
		// handler's thread.
		Message message = receiptManager.handler.obtainMessage(2);
		message.obj = receiptId;
		message.sendToTarget();
	}
}
