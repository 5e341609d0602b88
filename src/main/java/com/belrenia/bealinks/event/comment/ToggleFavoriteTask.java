/*
 * Shows a matching toast, then calls removeFavorite when is_favorite is 1 and addFavorite for any
 * other value.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.AppUtils;

class ToggleFavoriteTask implements Runnable {
	final GroupFindEventController outer;
	ToggleFavoriteTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		if (outer.event.is_favorite == 1) {
			AppUtils.showToast("取消收藏");
			outer.removeFavorite();
		} else {
			AppUtils.showToast("正在收藏");
			outer.addFavorite();
		}
	}
}
