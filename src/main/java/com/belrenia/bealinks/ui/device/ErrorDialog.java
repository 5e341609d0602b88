package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Shows one error message with a confirm button.
 */
public class ErrorDialog extends DialogFragment {
	private static final String EXTRA_MESSAGE = "message";

	/**
	 * Used by the framework when it recreates the dialog; the message then comes from the
	 * arguments.
	 */
	public ErrorDialog() {
	}

	/**
	 * The message is kept in the arguments rather than a field, so it survives when the framework
	 * recreates the dialog through the empty constructor.
	 */
	public ErrorDialog(String message) {
		Bundle args = new Bundle();
		args.putString(EXTRA_MESSAGE, message);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(AppUtils.getString2(R.string.prompt_title));
		builder.setMessage(getArguments().getString(EXTRA_MESSAGE));
		// With no listener, the button only closes the dialog.
		builder.setPositiveButton(AppUtils.getString2(R.string.sure), null);
		return builder.create();
	}
}
