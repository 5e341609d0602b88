/*
 * Runs on the main thread after NearlyMessageLoader posts it, replacing the fragment's list
 * contents with freshly loaded conversations. Each conversation gets sort keys from
 * reloadMessages, goes into allItems, and also into visibleItems when it matches the search text.
 * Then it redraws the list, stops the refresh spinner and refreshes the header. It needs initViews
 * to have set searchEdit, adapter and refreshLayout.
 */
package com.belrenia.bealinks.ui.message;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

import java.util.List;

class MessageListRefresher implements Runnable {
	final NearlyMessageLoader loader;
	final List<Friend> messages;

	MessageListRefresher(NearlyMessageLoader loader, List<Friend> messages) {
		this.loader = loader;
		this.messages = messages;
	}

	@Override
	public void run() {
		// 更新数据集合
		loader.fragment.allItems.clear();
		loader.fragment.visibleItems.clear();
		// The filter is read at rebuild time so a reload keeps the current search; it is trimmed
		// and upper-cased, so " ab " becomes "AB".
		String filterStr = loader.fragment.searchEdit.getText().toString().trim().toUpperCase();

		// A null or empty result leaves both lists empty, so only the header is shown.
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				SortModel<Friend> sortModel = new SortModel<Friend>();
				sortModel.setData(messages.get(i));
				loader.fragment.reloadMessages(sortModel);
				loader.fragment.allItems.add(sortModel);
				// An empty filter keeps every row; otherwise a row stays when its first letters,
				// full letters or shown name start with the filter.
				if (TextUtils.isEmpty(filterStr) || sortModel.getPinyin().startsWith(filterStr)
						|| sortModel.getSortLetter().startsWith(filterStr)
						|| sortModel.getData().getShowName().startsWith(filterStr)) {
					loader.fragment.visibleItems.add(sortModel);
				}
			}
		}

		// 刷新adapter
		loader.fragment.adapter.notifyDataSetChanged();
		loader.fragment.refreshLayout.setRefreshing(false);

		// 刷新附近群头部
		loader.fragment.updateNearFieldHeader();
	}
}
