/*
 * Handles the server reply to the add-contacts request by finishing the adding step when the reply
 * is accepted.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class AddContactsResponseListener implements StringJsonObjectRequest.Listener<Void> {
    final AddContactsActivity activity;

    AddContactsResponseListener(AddContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        // Result.defaultParser decides whether the reply counts as a success, and only an accepted
        // reply calls finishAdding.
        if (Result.defaultParser(activity.context, response, true)) {
            activity.finishAdding();
        }
        // The dialog is dismissed on both outcomes, after finishAdding has run.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
