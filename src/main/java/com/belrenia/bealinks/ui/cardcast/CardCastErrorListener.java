/*
 * Volley error callback for a friend-list request: it closes the fragment's progress dialog, then
 * shows a network-error toast on the fragment's activity.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

class CardCastErrorListener implements Response.ErrorListener {
    final FriendFragment fragment;

    CardCastErrorListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
        ToastUtils.showNetError(fragment.getActivity());
    }
}
