/*
 * Builds the filter for a near-field room update and sends the matching extra-free broadcast. The
 * action string is written out literally in both methods, so the two copies must stay identical.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastFilters {

	public static IntentFilter nearFieldRoomFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belrenia.bealinks.action.nearFieldRoom.update");
		return filter;
	}

	public static void sendNearFieldRoomUpdate(Context ctx) {
		ctx.sendBroadcast(new Intent("com.belrenia.bealinks.action.nearFieldRoom.update"));
	}
}
