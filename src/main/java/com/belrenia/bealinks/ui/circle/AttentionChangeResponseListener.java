/*
 * Handles the server reply to a request that ends the relationship with the friend shown on
 * BasicInfoActivity. On success it shows a toast and, when the core service is bound, sends a
 * friend notification whose type code depends on attentionType. It then deletes the local friend
 * data, drops the friend's beacon and resets the screen to its not-following state. It writes
 * straight into the activity's package-visible fields and views, so it relies on being called on
 * the UI thread.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 关注响应监听器
 */
class AttentionChangeResponseListener implements StringJsonObjectRequest.Listener<Void> {
    final BasicInfoActivity activity;
    final int attentionType;
    final Friend friend;

    AttentionChangeResponseListener(BasicInfoActivity activity, int attentionType, Friend friend) {
        this.activity = activity;
        this.attentionType = attentionType;
        this.friend = friend;
    }

    @Override
    public void onResponse(ObjectResult<Void> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            // attentionType 0 takes this branch with code 504 and the cancel-attention toast; any
            // other value takes the second branch with code 505 and the delete-all toast.
            if (attentionType == 0) {
                ToastUtils.showToastResource(activity.context, R.string.cancel_attention_succ);
                NewFriendMessage message = NewFriendMessage
                        .createWillSendMessage(AppUtils.getApp().currentUser, 504, null, friend);
                // coreService stays null until CoreServiceConnection binds it, so when the service
                // is not connected the message is skipped instead of failing.
                if (activity.coreService != null) {
                    activity.coreService.sendNewFriendMessage(activity.user.getUserId(), message);
                }
            } else {
                ToastUtils.showToastResource(activity.context, R.string.delete_all_succ);
                NewFriendMessage message = NewFriendMessage
                        .createWillSendMessage(AppUtils.getApp().currentUser, 505, null, friend);
                if (activity.coreService != null) {
                    activity.coreService.sendNewFriendMessage(activity.user.getUserId(), message);
                }
            }
            FriendService.deleteFriendData(activity.loginUserId, friend.getUserId());
            activity.refreshView();
            activity.removeBeaconForUser(friend.getUserId());
            // friend and isFriend are cleared before invalidateOptionsMenu, so the menu is rebuilt
            // after the state change; the attention button is rewired so the next tap follows
            // again.
            activity.friend = null;
            activity.isFriend = false;
            activity.invalidateOptionsMenu();
            activity.attentionButton.setText(R.string.add_attention);
            activity.attentionButton.setOnClickListener(activity.new AttentionClickListener());
            activity.chatButton.setText(R.string.his_event);
        }
        // The progress dialog is dismissed and the screen closed whether or not the parser
        // accepted the result.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        activity.finish();
    }
}
