/*
 * Background step of a group-find state change. It sends the request and posts
 * GroupFindStateUpdatedTask when the returned error text is empty. It posts
 * UpdateGroupFindFailedTask after a non-empty error or an exception.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.net.groupfind.GroupFindUpdateRequest;
import com.belrenia.bealinks.util.AppUtils;

class UpdateGroupFindStateTask implements Runnable {
	final GroupFindEventController outer;
	final GroupFindUpdateRequest model;
	/**
	 * Written onto the event only later, in GroupFindStateUpdatedTask, once the request succeeds.
	 */
	final int state;
	UpdateGroupFindStateTask(GroupFindEventController outer, GroupFindUpdateRequest model, int state) {
		this.outer = outer;
		this.model = model;
		this.state = state;
	}
	@Override
	public void run() {
		try {
			String error = model.requestCached(0, true);
			// The request returns error text, and null or empty counts as success.
			if (!TextUtils.isEmpty(error)) {
				// showToast posts itself to the main thread; the dialog is closed there too.
				AppUtils.showToast("群找状态修改失败,请检测网络" + error);
				AppUtils.runOnMainThread(new UpdateGroupFindFailedTask(this));
			} else {
				AppUtils.runOnMainThread(new GroupFindStateUpdatedTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.runOnMainThread(new UpdateGroupFindFailedTask(this));
		}
	}
}
