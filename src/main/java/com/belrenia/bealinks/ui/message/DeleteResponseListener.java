/*
 * Handles the server answer to a delete request sent by MessageFragment.deleteRoom, removing the
 * conversation locally only when the answer counts as success.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class DeleteResponseListener implements StringJsonObjectRequest.Listener<Void> {
	final MessageFragment fragment;
	final String roomId;
	final SortModel item;
	final ProgressDialog dialog;

	DeleteResponseListener(MessageFragment fragment, String roomId, SortModel item, ProgressDialog dialog) {
		this.fragment = fragment;
		this.roomId = roomId;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(ObjectResult<Void> result) {
		// Only a result accepted by Result.defaultParser removes the row and broadcasts the group
		// update; on success and on a rejected result alike, the dialog is closed afterwards.
		if (Result.defaultParser(fragment.getActivity(), result, true)) {
			// roomId holds the userId that was passed to deleteRoom, not the room's own id, and is
			// forwarded to removeMessage unchanged.
			fragment.removeMessage(roomId, item);
			fragment.notifyGroupUpdate();
		}
		ProgressDialogUtil.dismissDialog(dialog);
	}
}
