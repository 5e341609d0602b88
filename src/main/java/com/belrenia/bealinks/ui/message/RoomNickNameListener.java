/*
 * Applies the user's new in-room nickname once the server accepts it. The dialog is dismissed
 * first on every reply. On acceptance the nickname is shown, written to the friend table and to
 * the stored chat messages for this room, set on the room's Friend record and saved. Listeners are
 * notified after that.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomNickNameListener implements StringJsonObjectRequest.Listener<Void> {
    final RoomInfoActivity activity;
    final ProgressDialog dialog;
    final String nickName;

    RoomNickNameListener(RoomInfoActivity activity, ProgressDialog dialog, String nickName) {
        this.activity = activity;
        this.dialog = dialog;
        this.nickName = nickName;
    }


    @Override
    public void onResponse(ObjectResult<Void> response) {
        ProgressDialogUtil.dismissDialog(dialog);
        if (Result.defaultParser(activity.context, response, true)) {
            ToastUtils.showToastResource(activity.context, R.string.update_success);
            activity.myNickNameText.setText(nickName);
            // The user id of the room's Friend record serves as the room key for both DAO updates
            // and for the notification.
            String myUserId = AppUtils.getApp().currentUser.getUserId();
            String roomId = activity.friend.getUserId();
            FriendDao.getInstance().updateNickName(myUserId, roomId, nickName);
            ChatMessageDao.getInstance().updateNickName(myUserId, roomId, myUserId, nickName);
            activity.friend.setRoomMyNickName(nickName);
            FriendDao.getInstance().createOrUpdateFriend(activity.friend);
            // Listeners are notified last, after every local store already holds the new name.
            ListenerManager.getInstance().notifyFriendInfoChanged(roomId, myUserId, nickName);
        }
    }
}
