/*
 * Completes adding a friend after the server accepts the request made from FeedbackActivity. On an
 * accepted reply it builds a type-501 message from the current user and the pending new-friend
 * message, and sends it if the core service is bound. It then updates the local new-friend record,
 * registers the friendship and broadcasts UI updates. Finally it caches any returned beacon, shows
 * a success toast and closes the dialog and the screen.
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

class FeedbackResponseListener implements StringJsonObjectRequest.Listener<BeaconForUser>{
    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<BeaconForUser> response) {
        if (Result.defaultParser(activity, response, true)) {
            // The outgoing notice is built from the pending message, and that new object is what
            // gets sent and stored.
            NewFriendMessage newFriendMessage = NewFriendMessage.createWillSendMessage(
                    AppUtils.getApp().currentUser,
                    501,
                    null ,
                    activity.newFriendMessage);
            // The service is null while it is disconnected; the notice is then not sent.
            if (activity.coreService != null) {
                activity.coreService.sendNewFriendMessage(activity.newFriendMessage.getUserId(), newFriendMessage);
            }
            // The local new-friend record moves to state 2 whether or not the notice could be handed
            // to the service.
            NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);

            FriendService.addFriendAndRequest(activity.myUserId, activity.newFriendMessage.getUserId());
            BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
            FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());

            // The reply's data is optional, and only a beacon that is present is cached in
            // BeaconForUserDao.
            BeaconForUser beaconForUser = response.getData();
            if (beaconForUser!=null) {
                BeaconForUserDao.getInstance().createOrUpdateData(beaconForUser);
            }
            ToastUtils.showToastResource(activity, R.string.add_friend_succ);
            // The dialog is dismissed before finish() closes the activity, so it does not outlive
            // its window.
            ProgressDialogUtil.dismissDialog(activity.loadingDialog);
            activity.finish();
        };
    }
}
