/*
 * Announces a language change with an extra-free broadcast. langChangeFilter matches it because
 * both methods share the same private action constant.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LanguageChangeBroadcaster {

	private static final String ACTION_LANG_CHANGE="com.belrenia.bealinksaction.lang_change";

	public static IntentFilter langChangeFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LANG_CHANGE);
		return filter;
	}

	public static void sendLangChange(Context ctx) {
		ctx.sendBroadcast(new Intent(ACTION_LANG_CHANGE));
	}
}
