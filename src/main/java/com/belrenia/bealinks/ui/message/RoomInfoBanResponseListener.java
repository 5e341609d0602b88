/*
 * Handles the server's answer to a ban or unban request. It dismisses the dialog, then on success
 * compares the requested end time with the current time and shows either the ban toast or the
 * cancel toast. It then leaves edit mode and refreshes the member list.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomInfoBanResponseListener implements StringJsonObjectRequest.Listener<Void> {
    final RoomInfoActivity activity;
    final ProgressDialog progressDialog;
    /**
     * The end of the ban as absolute seconds, matching DateFormatUtils.currentTimeSeconds.
     */
    final int bannedUntil;

    RoomInfoBanResponseListener(RoomInfoActivity activity, ProgressDialog progressDialog, int i) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.bannedUntil = i;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        ProgressDialogUtil.dismissDialog(this.progressDialog);
        if (Result.defaultParser(this.activity.context, response, true)) {
            // A future end time counts as a ban and any other as a cancel. Example: option 0 in
            // the duration dialog sends "now + 0", which is not later than the time at response,
            // so the cancel toast is shown.
            if (this.bannedUntil > DateFormatUtils.currentTimeSeconds()) {
                ToastUtils.showToast(this.activity.context, AppUtils.getString2(R.string.banned_success));
            } else {
                ToastUtils.showToast(this.activity.context, AppUtils.getString2(R.string.banned_cancel));
            }
            this.activity.editMode = false;
            this.activity.memberAdapter.notifyDataSetInvalidated();
        }
    }
    
}
