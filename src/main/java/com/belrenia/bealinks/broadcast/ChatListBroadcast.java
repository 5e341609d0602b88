/*
 * Sends an extra-free broadcast announcing that the group chat list changed.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;

public class ChatListBroadcast {

	public static void sendMucGroupUpdate(Context ctx) {
		ctx.sendBroadcast(new Intent("com.belrenia.bealinks.action.muc_group.update"));
	}

}
