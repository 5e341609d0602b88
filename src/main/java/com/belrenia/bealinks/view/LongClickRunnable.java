/*
 * When run, logs the event and asks the holder's ChatContentView for its long-click menu, using
 * that view's nick name plus the message, position and anchor view stored on the holder.
 */
package com.belrenia.bealinks.view;

import com.belrenia.bealinks.util.AppLogger;

class LongClickRunnable implements Runnable {

	final ChatContentView.TextViewHolder holder;

	LongClickRunnable(ChatContentView.TextViewHolder holder){
		this.holder = holder;
	}

	@Override
	public void run() {
		AppLogger.debug("---------->onLongClick");
		holder.chatContentView.showLongClickMenu(holder.chatContentView.getNickName(), holder.message,
				holder.position, holder.anchorView);
		
		
	}

}
