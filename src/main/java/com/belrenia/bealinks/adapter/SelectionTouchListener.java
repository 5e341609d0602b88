/*
 * Touch listener on the event list that collapses every expanded row when a finger goes down while
 * the adapter is in selection mode.
 */
package com.belrenia.bealinks.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;

import java.util.Iterator;

/**
 * 将列表触发恢复原状
 */
class SelectionTouchListener implements View.OnTouchListener {
	final GroupFindEventAdapter adapter;

	SelectionTouchListener(GroupFindEventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN && adapter.selectionMode) {
			// item开启选择模式后，点击非item的其他地方恢复正常
			Iterator<GroupFindEventBean> iterator = adapter.items.iterator();
			while (iterator.hasNext()) {
				GroupFindEventBean temp = iterator.next();
				temp.flag = false;
			}
			adapter.notifyDataSetChanged();
		}
		// The event is passed on to the list's own onTouchEvent and its result returned, so
		// scrolling and clicks keep working.
		return v.onTouchEvent(event);
	}
}
