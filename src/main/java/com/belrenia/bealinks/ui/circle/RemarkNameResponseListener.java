/*
 * Applies a successful remark-name change: the new name is set on the shared Friend object,
 * written to the database under the current user's id, and the activity view is refreshed. A
 * friend-change broadcast then asks for a UI update.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 描述: 修改备注响应监听器
 */
class RemarkNameResponseListener implements StringJsonObjectRequest.Listener<Void> {
    final BasicInfoActivity activity;
    final Friend friend;
    final String remarkName;

    RemarkNameResponseListener(BasicInfoActivity activity, Friend friend, String remarkName) {
        this.activity = activity;
        this.friend = friend;
        this.remarkName = remarkName;
    }

    @Override
    public void onResponse(ObjectResult<Void> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            friend.setRemarkName(remarkName);
            FriendDao.getInstance().setRemarkName(AppUtils.getApp().currentUser.getUserId(), friend.getUserId(), remarkName);
            activity.refreshView();
            FriendChangeBroadcaster.sendMsgUiUpdate(activity.context );
        }
        // The dialog is dismissed on both outcomes; on failure the friend and the database keep
        // the old remark name.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
