/*
 * Handles a successful accept-friend request for the message at one list row. It builds an
 * outgoing reply to that message and sends it through the bound core service when one is
 * available. It then updates the new-friend store, the friend records and the stored beacon data,
 * and broadcasts the change. Last, it replaces the row's entry with the reply, refreshes the
 * adapter and dismisses the progress dialog.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class AddFriendResponseListener implements StringJsonObjectRequest.Listener<BeaconForUser> {
    final NewFriendActivity activity;
    final NewFriendMessage message;
    final int position;

    AddFriendResponseListener(NewFriendActivity activity, NewFriendMessage newFriendMessage, int i) {
        this.activity = activity;
        this.message = newFriendMessage;
        this.position = i;
    }

    @Override
    public void onResponse(ObjectResult<BeaconForUser> response) {
        // The rest of the method runs only when the default parser accepts the response.
        if (Result.defaultParser(this.activity, response, true)) {
            NewFriendMessage createWillSendMessage = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser, 501, null, this.message);
            // coreService is null while the service is unbound; in that case the reply is not
            // sent, but the local records and the list are still updated.
            if (this.activity.coreService != null) {
                this.activity.coreService.sendNewFriendMessage(this.message.getUserId(), createWillSendMessage);
            }
            NewFriendDao.getInstance().ascensionNewFriend(createWillSendMessage, 2);
            FriendService.addFriendAndRequest(this.activity.loginUserId, this.message.getUserId());
            BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
            FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
            // Beacon data is stored only when the response carries it.
            if (response.getData() != null) {
                BeaconForUserDao.getInstance().createOrUpdateData(response.getData());
            }
            ToastUtils.showToastResource(this.activity, R.string.add_friend_succ);
            // The position is the one captured when the listener was created, so the reply takes
            // the place of the original message in the list.
            this.activity.messages.set(this.position, createWillSendMessage);
            this.activity.adapter.notifyDataSetChanged();
            ProgressDialogUtil.dismissDialog(this.activity.progressDialog);
        }
    }
    
}
