/*
 * Handles the server's answer to removing a user from the blacklist. It reads the user's new
 * status from the response and stores it in FriendDao. Status 1 sends a 503 message and removes
 * the friend circle, status 2 sends a 508 message and adds the friend and request, and any other
 * status only updates the stored record. On success it shows a toast and refreshes the adapter.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RemoveBlacklistListener implements StringJsonObjectRequest.Listener<AttentionUser> {
    final NewFriendActivity activity;
    final NewFriendMessage message;

    RemoveBlacklistListener(NewFriendActivity activity, NewFriendMessage newFriendMessage) {
        this.activity = activity;
        this.message = newFriendMessage;
    }

    @Override
    public void onResponse(ObjectResult<AttentionUser> response) {
        if (Result.defaultParser(this.activity, response, true)) {
            // The status defaults to 0 when the response carries no data.
            int i = 0;
            if (response.getData() != null) {
                i = response.getData().getStatus();
            }
            // The status is saved before the switch, so it is stored for every value, including 0.
            FriendDao.getInstance().updateFriendStatus(this.message.getOwnerId(), this.message.getUserId(), i);
            switch (i) {
                case 1:
                    // Each message is sent only while coreService is bound, but the friend changes
                    // that follow happen either way.
                    if (this.activity.coreService != null) {
                        this.activity.coreService.sendNewFriendMessage(this.message.getUserId(), NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser, 503, null, this.message));
                    }
                    FriendService.removeFriendCircle(this.message.getOwnerId(), this.message.getUserId());
                    break;
                case 2:
                    if (this.activity.coreService != null) {
                        this.activity.coreService.sendNewFriendMessage(this.message.getUserId(), NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser, 508, null, this.message));
                    }
                    FriendService.addFriendAndRequest(this.message.getOwnerId(), this.message.getUserId());
                    break;
            }
            // The success toast is shown for every status, not only 1 and 2.
            ToastUtils.showToastResource(this.activity, R.string.remove_blacklist_succ);
            this.activity.adapter.notifyDataSetChanged();
        }
        // This sits outside the success check, so the dialog is dismissed whether or not the
        // parser accepts the response.
        ProgressDialogUtil.dismissDialog(this.activity.progressDialog);
    }
}
