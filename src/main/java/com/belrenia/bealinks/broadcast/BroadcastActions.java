package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastActions {

	/**
	 * Private, so receivers can only match this broadcast through cardcastFilter.
	 */
	private static final String ACTION_CARDCAST_UPDATE_UI="com.belrenia.bealinks.action.cardcast.update_ui";

	/**
	 * Builds the filter and sends the matching broadcast for a cardcast UI update, both using one
	 * private constant, so each sent intent matches the filter; the intent carries no extras.
	 */
	public static IntentFilter cardcastFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CARDCAST_UPDATE_UI);
		return filter;
	}

	public static void sendCardcastUpdate(Context ctx) {
		ctx.sendBroadcast(new Intent(ACTION_CARDCAST_UPDATE_UI));
	}
}
