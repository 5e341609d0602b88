/*
 * Sends a GroupFindBean in an extra under the key "groupfindevnetinfo", using a private action
 * string.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;

public class GroupFindBroadcast {

	private static final String ACTION = "com.belrenia.bealinksaction.group.find.event";
	/**
	 * Receivers must register with this filter and read the extra back under the key exactly as
	 * spelled.
	 */
	public static IntentFilter groupFindFilter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		return filter;
	}
	
	public static void sendGroupFindEvent(Context ctx, GroupFindBean groupFindBean){
		Intent intent = new Intent(ACTION);
		intent.putExtra("groupfindevnetinfo", groupFindBean);
		ctx.sendBroadcast(intent);
	}
}
