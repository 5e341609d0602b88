/*
 * Applies the loaded user profile to BasicInfoActivity and syncs the stored friend relationship
 * from it before showing the content.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 用户信息响应监听器
 */
class UserInfoResponseListener implements StringJsonObjectRequest.Listener<User> {
    final BasicInfoActivity activity;

    UserInfoResponseListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<User> result) {
        // A rejected result or empty data puts the load view in its failed state and returns
        // before anything is stored.
        if (!Result.defaultParser(activity.context, result, true) || result.getData() == null) {
            activity.loadView.showFailed();
            return;
        }
        activity.user = result.getData();

        // 刷新好友关系
        AttentionUser attentionUser = activity.user.getFriends();
        // user is assigned first because the sync uses its id and friend data; the view is
        // refreshed only when syncFriend reports a change, and after that the content is shown and
        // the user info is bound.
        boolean freshView = FriendService.syncFriend(activity.loginUserId, activity.user.getUserId(), attentionUser);
        if (freshView) {
            activity.refreshView();
        }
        activity.loadView.showContent();
        activity.bindUserInfo();
    }
}
