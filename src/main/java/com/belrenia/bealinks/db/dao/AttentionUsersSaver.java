package com.belrenia.bealinks.db.dao;

import android.os.Handler;

import com.belrenia.bealinks.bean.AttentionUser;

import java.util.List;

/**
 * Pool task of FriendDao.addAttentionUsers: system entries first, then every downloaded relation,
 * then the completion callback on the caller's handler.
 */
class AttentionUsersSaver implements Runnable {
	final FriendDao dao;
	final Handler handler;
	final String ownerId;
	final List<AttentionUser> attentionUsers;
	final OnCompleteListener listener;

	AttentionUsersSaver(FriendDao dao, Handler handler, String ownerId, List<AttentionUser> attentionUsers,
			OnCompleteListener listener) {
		this.dao = dao;
		this.handler = handler;
		this.ownerId = ownerId;
		this.attentionUsers = attentionUsers;
		this.listener = listener;
	}

	@Override
	public void run() {
		// System entries are written first, so they exist even when the list is null or empty.
		dao.saveSystemFriends(ownerId);
		// A null list (no data in the reply) still completes.
		if (attentionUsers != null) {
			for (AttentionUser attentionUser : attentionUsers) {
				dao.saveAttentionUser(ownerId, attentionUser);
			}
		}
		// The DAO methods swallow SQL errors, so this is posted even after failed saves. The
		// listener runs on the handler's thread.
		handler.post(new CompletionTask(listener));
	}
}
