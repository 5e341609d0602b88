package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 关注响应监听器. The reply holds the new relation: status 1 when the user is now followed,
 * 2 when they followed back before, which makes a friend.
 */
class AttentionAddResponseListener implements StringJsonObjectRequest.Listener<AttentionUser> {
    final BasicInfoActivity activity;

    AttentionAddResponseListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The relation is stored the way a friend list sync stores it, the screen follows it, and the
     * user is told: 503 for a follow, 508 for a new friend.
     */
    @Override
    public void onResponse(ObjectResult<AttentionUser> result) {
        // A result the parser rejects, or one with no data, changes nothing, but the dialog below
        // still closes.
        if (Result.defaultParser(activity.context, result, true) && result.getData() != null) {
            AttentionUser attention = result.getData();
            FriendService.syncFriend(activity.loginUserId, activity.user.getUserId(), attention);
            activity.refreshView();
            // Status 2 means they followed first, so this follow makes a friend: 508; any other
            // status sends 503.
            NewFriendMessage message = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
                    attention.getStatus() == 2 ? 508 : 503, null, activity.user);
            // Without the chat service the message is not sent, but the relation is still stored
            // and shown.
            if (activity.coreService != null) {
                activity.coreService.sendNewFriendMessage(activity.user.getUserId(), message);
            }
            // Lets other friend lists reload, as CardcastReceiver does on this broadcast.
            BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
            ToastUtils.showToastResource(activity.context, R.string.basic_info_attention_succ);
        }
        // Closed on success and on a rejected reply alike.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
