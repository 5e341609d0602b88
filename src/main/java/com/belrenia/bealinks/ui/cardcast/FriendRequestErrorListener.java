/*
 * When a network request from FriendFragment fails, closes the fragment's progress dialog and
 * shows the network-error toast.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class FriendRequestErrorListener implements Response.ErrorListener {
    final FriendFragment fragment;

    FriendRequestErrorListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes whichever dialog the fragment last stored in progressDialog.
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
        ToastUtils.showNetError(fragment.getActivity());
    }
}
