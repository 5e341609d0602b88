/*
 * Wraps one private action string so the sender and any receiver always agree on it. A receiver
 * registered with actionExecutedFilter gets every sendActionExecuted broadcast, which carries no
 * extras.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ActionBroadcaster {

	private static final String ACTION_EXECUTED = "com.belrenia.bealinks.action.action_executed.update";

	public static IntentFilter actionExecutedFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_EXECUTED);
		return filter;
	}

	public static void sendActionExecuted(Context ctx) {
		ctx.sendBroadcast(new Intent(ACTION_EXECUTED));
	}
}
