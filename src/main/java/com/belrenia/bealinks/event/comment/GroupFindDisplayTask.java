/*
 * Installs a loaded GroupFindBean as the controller's event. It closes the dialog first, replaces
 * the event, then passes the new event to notifyEventChanged.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class GroupFindDisplayTask implements Runnable {
	final GroupFindEventController outer;
	final GroupFindBean bean;
	GroupFindDisplayTask(final GroupFindEventController outer, final GroupFindBean bean) {
		this.outer = outer;
		this.bean = bean;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(outer.progressDialog);
		outer.event = bean;
		// outer.event is already the new bean here, so the notification carries the replacement.
		outer.notifyEventChanged(outer.event);
	}
}
