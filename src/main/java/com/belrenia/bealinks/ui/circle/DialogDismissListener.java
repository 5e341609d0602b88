/*
 * Closes the dialog on any button press and ignores which button was pressed, so it fits buttons
 * that only need to dismiss.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

/**
 * 对话框点击事件，点击时dismiss dialog。 
 **/
class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final BasicInfoActivity.RemoveAttentionClickListener activity;

	DialogDismissListener(BasicInfoActivity.RemoveAttentionClickListener activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
