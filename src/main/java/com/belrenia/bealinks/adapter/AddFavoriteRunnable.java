/*
 * Background task that asks the server to favorite one group-find event, then records the returned
 * favorite id on the bean and refreshes the adapter.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.net.groupfind.FavoriteAddRequest;

class AddFavoriteRunnable implements Runnable {
	final GroupFindEventAdapter outer;
	final GroupFindEventBean bean;

	AddFavoriteRunnable(GroupFindEventAdapter outer, GroupFindEventBean bean) {
		this.outer = outer;
		this.bean = bean;
	}

	@Override
	public void run() {
		final FavoriteAddRequest request = new FavoriteAddRequest(bean.mGroupFindBean.id);
		try {
			// This runs on a pool thread; if the request throws, the bean keeps its old state and
			// no refresh is posted.
			Integer favorite_id = request.requestCached(0, true);
			bean.mGroupFindBean.favorite_id = favorite_id;
			bean.mGroupFindBean.is_favorite = 1;

			outer.updateEvent(bean);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
