/*
 * Wraps one call to the controller's sendInvitation with a fixed friend and message so the call
 * can be queued as a Runnable; it adds no handling of its own.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.Friend;

class SendMessageTask implements Runnable {
	final GroupFindEventController outer;
	final Friend friend;
	final String message;
	
	SendMessageTask(final GroupFindEventController outer, final Friend friend, final String message) {
		this.outer = outer;
		this.friend = friend;
		this.message = message;
	}
	@Override
	public void run() {
		// 给其他人发送消息
		outer.sendInvitation(friend,message);
	}
}
