package com.belrenia.bealinks.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The remembered phone number is shown masked; once the user types a whole other number, that one
 * logs in.
 */
class PhoneTextWatcher implements TextWatcher {
	final LoginHistoryActivity activity;

	PhoneTextWatcher(LoginHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces around the number are dropped before it is kept.
		String text = s.toString().trim();
		// A text that still holds the mask is the remembered number, edited or not.
		if (!text.contains("*")) {
			// An emptied field passes too, so telephone can become empty.
			activity.telephone = text;
		}
	}
}
