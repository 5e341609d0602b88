/*
 * Builds ProgressDialogs and shows or hides them. Each create overload calls the next smaller one
 * and adds one setting, so every overload sets the title and message. The show and dismiss helpers
 * ignore null and skip the call when the dialog is already in the wanted state.
 */
package com.belrenia.bealinks.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    /**
     * A dialog made here is not shown yet; showDialog shows it.
     */
    public static ProgressDialog createProgressDialog(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String title, String message, boolean cancelable) {
        // Cancelable false also blocks the back key from closing the dialog.
        ProgressDialog dialog = createProgressDialog(context, title, message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String title, String message,
                                                      boolean cancelable, boolean canceledOnTouchOutside) {
        // Canceling on an outside touch only applies when the dialog is cancelable.
        ProgressDialog dialog = createProgressDialog(context, title, message, cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static void showDialog(ProgressDialog dialog) {
        // Checking isShowing first makes repeated calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows the dialog with a new message, e.g. "uploading" instead of "please wait".
     */
    public static void showDialog(ProgressDialog dialog, String message) {
        if (dialog != null) {
            // The message is set even on a dialog that is already showing, so the visible text
            // changes at once.
            dialog.setMessage(message);
            showDialog(dialog);
        }
    }

    public static void dismissDialog(ProgressDialog dialog) {
        // Only a showing dialog is dismissed; a null or hidden one is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
