package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing; clicking only lets the dialog close.
 */
class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
	final GroupFindEventController outer;
	EmptyDialogClickListener2(GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
