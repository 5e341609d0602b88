/*
 * Chooses how to send a post. With no images and empty text it sends nothing; with text and no
 * images it sends text only. If at least one image is present, it starts the image upload task.
 */
package com.belrenia.bealinks.ui.circle;

import android.text.TextUtils;
import android.view.View;

class ShuoshuoSendClickListener implements View.OnClickListener {
	
	final SendShuoshuoActivity activity;
	
	ShuoshuoSendClickListener(SendShuoshuoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Text is checked only for emptiness, so a post of spaces alone still counts as text.
		if (activity.images.size() <= 0 && TextUtils.isEmpty(activity.contentEditText.getText().toString())) {
			// 没有图片也没有文字时不发送
		} else {
			if (activity.images.size() <= 0) {
				activity.sendTextOnly();
			} else {
				activity.new ImageUploadTask().execute();
			}
		}

	}
}
