package com.belrenia.bealinks.db.dao;

import android.os.Handler;

import com.belrenia.bealinks.bean.message.MucRoom;

import java.util.List;

/**
 * Pool task of FriendDao.addRooms: every downloaded room, then the completion callback on the
 * caller's handler.
 */
class RoomsSaver implements Runnable {
	final FriendDao dao;
	final Handler handler;
	final String ownerId;
	final List<MucRoom> rooms;
	final OnCompleteListener listener;

	RoomsSaver(FriendDao dao, Handler handler, String ownerId, List<MucRoom> rooms, OnCompleteListener listener) {
		this.dao = dao;
		this.handler = handler;
		this.ownerId = ownerId;
		this.rooms = rooms;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A null list (no data in the reply) still completes.
		if (rooms != null) {
			for (MucRoom room : rooms) {
				// Rooms are saved one after another on the pool thread.
				dao.saveRoom(ownerId, room);
			}
		}
		// The callback is posted only after the last room is saved, and it runs on the handler's
		// thread, not the pool thread.
		handler.post(new CompletionTask(listener));
	}
}
