/*
 * Handles a failed blacklist-add request from FriendFragment. It hides the fragment's shared
 * progress dialog, then shows the generic network-error toast on the fragment's activity.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class BlacklistAddErrorListener implements Response.ErrorListener {
    final FriendFragment fragment;

    BlacklistAddErrorListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
        ToastUtils.showNetError(fragment.getActivity());
    }
}
