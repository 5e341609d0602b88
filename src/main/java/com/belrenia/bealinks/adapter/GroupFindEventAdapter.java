/*
 * Lists group-find events, lets one row at a time be expanded, and toggles favorite and like state
 * on a background pool. Row callbacks go through GroupFindEventCallback and list touches through
 * SelectionTouchListener; both read and reset selectionMode and each bean's flag. The background
 * tasks change the bean and call updateEvent from their pool thread, and updateEvent posts
 * notifyDataSetChanged to the main thread.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.GroupFindEventHolder;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 随遇而安总体模式的活动
 */
public class GroupFindEventAdapter extends BaseListAdapter<GroupFindEventBean> {
	/** 当前是否有条目处于展开状态 */
	boolean selectionMode;

	public GroupFindEventAdapter(AbsListView listView, List<GroupFindEventBean> items) {
		super(listView, items);
		// The touch listener collapses an expanded row when the list is touched while
		// selectionMode is set.
		listView.setOnTouchListener(new SelectionTouchListener(this));
	}

	@Override
	protected BaseViewHolder<GroupFindEventBean> createViewHolder(int position, ViewGroup parent) {
		return new GroupFindEventHolder(parent, new GroupFindEventCallback(this));
	}

	/**
	 * 打开活动详情
	 * 
	 * @param id
	 *            活动ID
	 */
	private void openEventDetail(String id) {
		Intent intent = new Intent(AppUtils.getApp(), GroupFindEventInfoActivity.class);
		intent.putExtra("eventId", id);
		AppUtils.startActivity2(intent);
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		openEventDetail(items.get(position).mGroupFindBean.id);
	}

	/**
	 * 活动的更改的都体现在数据上
	 */
	void updateEvent(GroupFindEventBean findEventBean) {
		// The lookup uses equals, so an instance that is not in the list is skipped, but the
		// refresh is still posted.
		int index = items.indexOf(findEventBean);
		if (index != -1) {
			GroupFindEventBean newBean = items.get(index);
			newBean.mGroupFindBean = findEventBean.mGroupFindBean;
			// Clearing flag collapses the row after any favorite or like action.
			newBean.flag = false;
		}
		// This method is also called from pool threads, so the notify is posted to the main
		// thread.
		AppUtils.runOnMainThread(new NotifyAfterFlagRunnable(this));
	}

	// 将收藏状态同步更新到列表
	public void updateGroupFind(GroupFindBean mGroupFindBean) {
		if (items != null && mGroupFindBean != null) {
			for (GroupFindEventBean eventBean : items) {
				// Matching is by event id, so a bean from elsewhere still updates the listed copy.
				// Only is_favorite is copied, and the first match wins.
				if (eventBean.mGroupFindBean != null && eventBean.mGroupFindBean.id.equals(mGroupFindBean.id)) {
					eventBean.mGroupFindBean.is_favorite = mGroupFindBean.is_favorite;
					break;
				}
			}
		}
		AppUtils.runOnMainThread(new NotifyAfterFavoriteRunnable(this));
	}

	/**
	 * 添加收藏
	 */
	void addFavorite(GroupFindEventBean bean) {
		ThreadPoolHolder.getDefaultPool().execute(new AddFavoriteRunnable(this, bean));
	}

	/**
	 * 取消收藏
	 */
	final void removeFavorite(GroupFindEventBean bean) {
		ThreadPoolHolder.getDefaultPool().execute(new RemoveFavoriteRunnable(this, bean));
	}

	/**
	 * 点喜欢
	 */
	final void addLike(GroupFindEventBean bean) {
		ThreadPoolHolder.getDefaultPool().execute(new GroupFindLikeTask(this, bean));
	}

	/**
	 * 撤消喜欢
	 */
	final void removeLike(GroupFindEventBean bean) {
		ThreadPoolHolder.getDefaultPool().execute(new GroupFindUnlikeTask(this, bean));

	}
}
