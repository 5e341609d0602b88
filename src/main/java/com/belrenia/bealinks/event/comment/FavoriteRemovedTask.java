/*
 * Marks the event as not favorite, saves it to the cache, closes the dialog and notifies the
 * callback; favorite_id keeps its old value.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class FavoriteRemovedTask implements Runnable {
	final GroupFindEventController outer;
	FavoriteRemovedTask(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		outer.event.is_favorite = 0;
		outer.saveEventCache();
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
		outer.callback.onFavoriteChanged(outer.event);
	}
}
