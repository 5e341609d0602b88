/*
 * Fetches a user's beacon record through UserBeaconsRequest on whatever thread runs the task,
 * stamps it with the given user id and nickname, and stores it through BeaconForUserDao.
 */
package com.belrenia.bealinks.xmpp;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.h.beacon.UserBeaconsRequest;

class BeaconUserSaveTask implements Runnable {
	final XmppMessageProcessor owner;
	final String userId;
	final String nickName;

	BeaconUserSaveTask(XmppMessageProcessor owner, String userId, String nickName) {
		this.owner = owner;
		this.userId = userId;
		this.nickName = nickName;
	}

	@Override
	public void run() {
		UserBeaconsRequest userBeaconsRequest = new UserBeaconsRequest(userId);

		try {
			BeaconForUser user = userBeaconsRequest.requestCached(0, false);
			user.setUserId(userId);
			user.setNickName(nickName);
			BeaconForUserDao.getInstance().createOrUpdateData(user);
		} catch (Exception e) {
			// Any exception lands here, including one from a null result. The thread then sleeps
			// 300 000 ms, so this task must not run on the main thread, before the same user goes
			// back to owner.fetchBeaconUser.
			e.printStackTrace();
			// wait five minutes before trying again
			SystemClock.sleep(300 * 1000);
			owner.fetchBeaconUser(userId, nickName);
		}
	}

}
