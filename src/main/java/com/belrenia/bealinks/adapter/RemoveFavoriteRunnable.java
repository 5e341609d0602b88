/*
 * Background task that asks the server to drop an event's favorite, using its event id and
 * favorite id. It then marks the event unfavorited and refreshes the adapter.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.net.groupfind.FavoriteDeleteRequest;

class RemoveFavoriteRunnable implements Runnable {
	final GroupFindEventAdapter outer;
	final GroupFindEventBean bean;

	RemoveFavoriteRunnable(GroupFindEventAdapter outer, GroupFindEventBean bean) {
		this.outer = outer;
		this.bean = bean;
	}

	@Override
	public void run() {
		final FavoriteDeleteRequest request = new FavoriteDeleteRequest(bean.mGroupFindBean.id, String.valueOf(bean.mGroupFindBean.favorite_id));
		try {
			request.requestCached(0, true);
			// This is reached only if the request did not throw; -1 and 0 are set together. On
			// failure, the bean keeps its favorite state.
			bean.mGroupFindBean.favorite_id = -1;
			bean.mGroupFindBean.is_favorite = 0;

			outer.updateEvent(bean);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
