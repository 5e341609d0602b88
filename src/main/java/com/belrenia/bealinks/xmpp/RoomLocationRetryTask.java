/*
 * A Runnable that repeats a room location lookup by passing the listener's fromUserId, toUserId,
 * target and message back to its owner's runReverseGeocodeRoom.
 */
package com.belrenia.bealinks.xmpp;

class RoomLocationRetryTask implements Runnable {
	final ReverseGeoCodeRoomListener owner;

	RoomLocationRetryTask(ReverseGeoCodeRoomListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.runReverseGeocodeRoom(owner.fromUserId, owner.toUserId,
				owner.target, owner.message);
	}

}
