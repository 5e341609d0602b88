/*
 * Applies a successful add-to-blacklist reply on BasicInfoActivity. It marks the friend with
 * status -1 in the database and in memory, and deletes the chat and circle data and the beacon for
 * that user. It also turns the chat button into a remove-from-blacklist action.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 添加到黑名单响应监听器
 */
class BlacklistAddResponseListener implements StringJsonObjectRequest.Listener<Void> {
    final BasicInfoActivity activity;
    final Friend friend;

    BlacklistAddResponseListener(BasicInfoActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onResponse(ObjectResult<Void> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            FriendDao.getInstance().updateFriendStatus(friend.getOwnerId(), friend.getUserId(), -1);
            FriendService.deleteChatAndCircle(activity.loginUserId, friend.getUserId());
            activity.removeBeaconForUser(friend.getUserId());

            activity.refreshView();
            activity.chatButton.setText(R.string.remove_blacklist);
            activity.chatButton.setOnClickListener(activity.new RemoveBlacklistClickListener());

            // This test must come before setStatus(-1) below: only a friend whose status was 2
            // before blocking is sent the code 507 message, and only while the core service is
            // bound.
            if (friend.getStatus() == 2) {
                NewFriendMessage message = NewFriendMessage
                        .createWillSendMessage(AppUtils.getApp().currentUser, 507, null, friend);
                if (activity.coreService != null) {
                    activity.coreService.sendNewFriendMessage(friend.getUserId(), message);
                }
            }
            friend.setStatus(-1);
            ToastUtils.showToastResource(activity.context, R.string.add_blacklist_succ);
        }

        // Runs on both outcomes, so a rejected result still releases the progress dialog; unlike
        // the unfollow path, the screen stays open.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
