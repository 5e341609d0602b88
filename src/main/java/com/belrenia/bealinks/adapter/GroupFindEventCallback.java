/*
 * Receives row gestures from GroupFindEventHolder and applies them to the adapter. It collapses
 * rows, keeps at most one row expanded, and starts favorite or like toggles.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.holder.GroupFindEventHolder;

import java.util.Iterator;

class GroupFindEventCallback implements GroupFindEventHolder.GroupFindEventListener {
	final GroupFindEventAdapter adapter;

	GroupFindEventCallback(GroupFindEventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGridEmptyTouch() {
		if (adapter.items == null || adapter.items.size() == 0) {
			return;
		}
		adapter.selectionMode = false;
		Iterator<GroupFindEventBean> iterator = adapter.items.iterator();
		while (iterator.hasNext()) {
			GroupFindEventBean temp = iterator.next();
			temp.flag = false;
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onMoreToggled(GroupFindEventBean bean) {
		if (adapter.items == null || adapter.items.size() == 0) {
			return;
		}
		// item开启选择模式后，点击非item的其他地方恢复正常
		adapter.selectionMode = bean.flag;
		// 将前一个item的flag置为false
		for (GroupFindEventBean b : adapter.items) {
			// Example: with rows A and B, if A's flag is true then A stays true and B becomes
			// false; if A's flag is false, every row ends false.
			if (bean.equals(b) && bean.flag) {
				b.flag = true;
			} else {
				b.flag = false;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFavouriteClick(GroupFindEventBean eventBean) {
		adapter.updateEvent(eventBean);
		// updateEvent has already collapsed the row. The current value picks the direction (0
		// adds, anything else removes), and the bean itself changes only when the request
		// succeeds.
		if (eventBean.mGroupFindBean.is_favorite == 0) {
			adapter.addFavorite(eventBean);
		} else {
			adapter.removeFavorite(eventBean);
		}
	}

	@Override
	public void onLikeClick(GroupFindEventBean eventBean) {
		adapter.updateEvent(eventBean);
		if (eventBean.mGroupFindBean.is_like == 0) {
			adapter.addLike(eventBean);
		} else {
			adapter.removeLike(eventBean);
		}
	}
}
