/*
 * When the add-contacts request fails, the progress dialog is dismissed first so the screen is not
 * left blocked, and then a network error toast is shown.
 */
package com.belrenia.bealinks.ui.message;

import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class AddContactsErrorListener implements com.android.volley.Response.ErrorListener {
    final AddContactsActivity activity;

    AddContactsErrorListener(AddContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        ToastUtils.showNetError(activity.context);
    }
}
