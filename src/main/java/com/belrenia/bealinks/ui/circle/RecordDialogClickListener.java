/*
 * Handles the two-item dialog: item 0 takes a photo, and any other index picks from the album. The
 * dialog is closed afterwards in both cases.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;

/**
 * 拍照或选择图片对话框单击事件。
 */
class RecordDialogClickListener implements DialogInterface.OnClickListener {
	
	final CircleAudioRecordActivity activity;
	
	RecordDialogClickListener(CircleAudioRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.takePhoto();
		} else {
			activity.pickFromAlbum();
		}
		dialog.dismiss();
	}
}
