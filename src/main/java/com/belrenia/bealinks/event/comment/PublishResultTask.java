/*
 * Runs on the main thread with the publish response and closes the progress dialog first. A null
 * response shows a network-error toast, and a response with an empty id shows a server-error
 * toast. Otherwise the id is stored on the editor's event, the event detail screen opens for that
 * id and the host activity finishes.
 */
package com.belrenia.bealinks.event.comment;

import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class PublishResultTask implements Runnable {
	final PublishTask task;
	final GroupFindBean result;

	PublishResultTask(PublishTask task, GroupFindBean result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(task.editor.progressDialog);
		if (result == null) {
			AppUtils.showToast(task.editor.activity.getString(R.string.net_exception));
		} else if (TextUtils.isEmpty(result.id)) {
			AppUtils.showToast(task.editor.activity.getString(R.string.server_error));
		} else {
			task.editor.event.id = result.id;
			Intent gfIntent = new Intent(task.editor.activity, GroupFindEventInfoActivity.class);
			gfIntent.putExtra("eventId", task.editor.event.id);
			AppUtils.startActivity2(gfIntent);
			task.editor.activity.finish();
		}
	}
}
