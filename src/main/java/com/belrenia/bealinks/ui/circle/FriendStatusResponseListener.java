/*
 * Applies a successful remove-from-blacklist reply on BasicInfoActivity. The AttentionUser status
 * from the server becomes the friend's new status in the database and in memory, and the view is
 * refreshed. The switch then rewires the chat and attention buttons, sends a notification over the
 * core service and updates the friend's circle or request data to match. Finally it queues a
 * BeaconSyncRunnable, which reads this listener's friend, to reload that user's beacon.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: friend状态响应监听器
 */
class FriendStatusResponseListener implements StringJsonObjectRequest.Listener<AttentionUser> {
    final BasicInfoActivity activity;
    final Friend friend;

    FriendStatusResponseListener(BasicInfoActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onResponse(ObjectResult<AttentionUser> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            // With no data in the reply, the status falls back to 0, which takes the default
            // branch and leaves the buttons in their add-attention state.
            int oldStatus = 0;
            if (result.getData() != null) {
                oldStatus = result.getData().getStatus();
            }
            // 解除黑名单
            FriendDao.getInstance().updateFriendStatus(friend.getOwnerId(), friend.getUserId(), oldStatus);
            friend.setStatus(oldStatus);
            activity.refreshView();
            // For example, a reply with status 2 stores 2, shows the send-message button, makes
            // the attention button remove the attention, and sends code 508.
            switch (oldStatus) {
                case 1:
                    activity.chatButton.setText(R.string.say_hello);
                    activity.chatButton.setOnClickListener(activity.new SayHelloClickListener());

                    // Status 1 notifies the friend with code 503, addressed to the friend's user
                    // id, then removes their circle data.
                    NewFriendMessage message1 = NewFriendMessage
                            .createWillSendMessage(AppUtils.getApp().currentUser, 503, null, friend);
                    if (activity.coreService != null) {
                        activity.coreService.sendNewFriendMessage(friend.getUserId(), message1);
                    }

                    FriendService.removeFriendCircle(friend.getOwnerId(), friend.getUserId());
                    break;
                case 2:
                    activity.chatButton.setText(R.string.send_msg);
                    activity.chatButton.setOnClickListener(activity.new SendMessageClickListener());
                    activity.attentionButton.setOnClickListener(activity.new RemoveAttentionClickListener());

                    // For status 2 the message is built around activity.user and sent to that
                    // user's id, not to friend.
                    NewFriendMessage message = NewFriendMessage
                            .createWillSendMessage(AppUtils.getApp().currentUser, 508, null, activity.user);
                    if (activity.coreService != null) {
                        activity.coreService.sendNewFriendMessage(activity.user.getUserId(), message);
                    }

                    FriendService.addFriendAndRequest(friend.getOwnerId(), friend.getUserId());
                    break;
                default:
                    activity.attentionButton.setText(R.string.add_attention);
                    activity.attentionButton.setOnClickListener(activity.new AttentionClickListener());
                    activity.chatButton.setText(R.string.his_event);
                    break;
            }
            // The beacon reload runs on the default thread pool, so its request and database write
            // stay off the UI thread.
            ThreadPoolHolder.getDefaultPool().execute(new BeaconSyncRunnable(this));
            ToastUtils.showToastResource(activity.context, R.string.remove_blacklist_succ);
        }

        // Also reached on failure, so the progress dialog is released either way.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
