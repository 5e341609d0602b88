/*
 * Applies a successful add-favorite result. It marks the event as favorite, stores the new
 * favorite id, saves the cache, closes the dialog and then notifies the callback.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class FavoriteAddedTask implements Runnable {
	final GroupFindEventController outer;
	final Integer favoriteId;
	FavoriteAddedTask(GroupFindEventController outer, Integer favoriteId) {
		this.outer = outer;
		this.favoriteId = favoriteId;
	}
	@Override
	public void run() {
		outer.event.is_favorite = 1;
		outer.event.favorite_id = favoriteId;
		// Saved after both fields are set, so the cached copy holds the new id.
		outer.saveEventCache();
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
		outer.callback.onFavoriteChanged(outer.event);
	}
}
