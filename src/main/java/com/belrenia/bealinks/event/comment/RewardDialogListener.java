/*
 * Handles the reward dialog's confirm button: it hides the keyboard, cleans the typed text,
 * reports it to the editor's listener and saves it on the event.
 */
package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrenia.bealinks.util.KeyboardUtils;

class RewardDialogListener implements DialogInterface.OnClickListener {
	final GroupFindEditor editor;
	final EditText input;

	RewardDialogListener(GroupFindEditor editor, EditText input) {
		this.editor = editor;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		KeyboardUtils.hideSoftInput(editor.activity);
		// After trimming, any line breaks left inside are removed, so "50\nyuan" becomes "50yuan".
		String rewardContent = input.getText().toString().trim()
			.replaceAll("\r\n", "").replaceAll("\r", "")
			.replaceAll("\n", "");
		// An empty entry tells the listener there is no reward and clears any earlier reward
		// stored on the event.
		if (TextUtils.isEmpty(rewardContent)) {
			editor.listener.onRewardChanged(false,
				rewardContent);
			editor.event.reward = rewardContent;
		} else {
			editor.listener.onRewardChanged(true,
				rewardContent);
			editor.event.reward = rewardContent;
		}
		dialog.dismiss();
	}
}
