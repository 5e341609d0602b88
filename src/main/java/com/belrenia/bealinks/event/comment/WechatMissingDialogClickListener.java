/*
 * Button handler for the WeChat-missing dialog; its onClick does nothing, so a press does no work
 * beyond what the dialog does itself.
 */
package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;

class WechatMissingDialogClickListener implements DialogInterface.OnClickListener {
	final GroupFindEventController outer;
	WechatMissingDialogClickListener(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
