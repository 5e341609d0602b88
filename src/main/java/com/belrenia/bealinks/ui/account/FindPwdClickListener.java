/*
 * Click handler for the password-recovery screen. It trims the phone number field and asks the
 * activity for a verification only when the trimmed text is non-empty.
 */
package com.belrenia.bealinks.ui.account;

import android.text.TextUtils;
import android.view.View;

 class FindPwdClickListener implements View.OnClickListener {
	final FindPwdActivity activity;

	FindPwdClickListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = activity.phoneNumberEdit.getText().toString()
				.trim();
		// An entry of only spaces trims to empty, so the click does nothing.
		if (!TextUtils.isEmpty(phoneNumber)) {
			activity.requestVerifyTelephone(phoneNumber);
		}
	}
}
