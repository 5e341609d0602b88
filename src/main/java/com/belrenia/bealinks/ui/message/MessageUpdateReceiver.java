/*
 * Reacts to message update broadcasts by reloading the list at once when the fragment is resumed,
 * or by marking it for reload on the next onResume; the nearby-room actions refresh only the
 * header row.
 */
package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到消息更新广播后,刷新列表
 */
class MessageUpdateReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	MessageUpdateReceiver(MessageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belrenia.bealinks.action.msg_ui_update")) {
			// A hidden fragment skips the database work, and onResume later runs the deferred load
			// once.
			if (fragment.isResumed()) {
				fragment.loadMessages();
			} else {
				fragment.needsReload = true;
			}
		} else if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.update")) {
			fragment.updateNearFieldHeader();
		} else if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.quitRoom")) {
			fragment.updateNearFieldHeader();
		}
	}

}
