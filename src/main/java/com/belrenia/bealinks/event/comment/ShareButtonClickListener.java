/*
 * Click handler that only dismisses the controller's share dialog and shares nothing itself.
 */
package com.belrenia.bealinks.event.comment;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener  {
	final GroupFindEventController outer;
	ShareButtonClickListener(final GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(View v) {
		outer.shareDialog.dismiss();
	}
}
