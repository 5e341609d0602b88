/*
 * Runs on a pool thread, reading the current user's recent conversations from the database and
 * posting a MessageListRefresher with the result to the main thread.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 加载最近历史消息
 */
class NearlyMessageLoader implements Runnable {
	final MessageFragment fragment;

	NearlyMessageLoader(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String userId = AppUtils.getApp().currentUser.getUserId();

		long startTime = System.currentTimeMillis();

		FriendDao friendDao = FriendDao.getInstance();
		final List<Friend> personList = friendDao.getNearlyFriendMsg(userId);

		// 加载完成后至少等待200ms再刷新列表
		long executeTime = 200L - (System.currentTimeMillis() - startTime);
		// The delay tops the load up to 200 ms: a 50 ms query waits 150 ms, while a 300 ms query
		// gives -100, which is clamped to 0 so it posts at once.
		if (executeTime < 0) {
			executeTime = 0;
		}
		AppUtils.getMainHandler().postDelayed(new MessageListRefresher(this, personList), executeTime);
	}
}
