/*
 * Applies a successful room info update to the screen and the local store. The listener is built
 * with the nickname, room name and description that were sent. On an accepted reply each non-empty
 * value is written to its text view, and the nickname and description are also set on the room's
 * Friend record. The dialog is dismissed first, whatever the outcome.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomInfoUpdateListener implements StringJsonObjectRequest.Listener<Void>{
    final RoomInfoActivity activity;
    final ProgressDialog dialog;
    final String nickName;
    final String roomName;
    final String description;

    RoomInfoUpdateListener(RoomInfoActivity activity, ProgressDialog dialog,
                           String nickName, String roomName, String description) {
        this.activity = activity;
        this.dialog = dialog;
        this.nickName = nickName;
        this.roomName = roomName;
        this.description = description;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        ProgressDialogUtil.dismissDialog(dialog);
        if (Result.defaultParser(activity.context, response, true)) {
            ToastUtils.showToastResource(activity.context, R.string.update_success);
            // An empty or null value leaves its text view and the record unchanged.
            if (!TextUtils.isEmpty(nickName)) {
                activity.nickNameText.setText(nickName);
                activity.friend.setNickName(nickName);
            }
            if (!TextUtils.isEmpty(roomName)) {
                activity.roomNameText.setText(roomName);
            }
            if (!TextUtils.isEmpty(description)) {
                activity.descriptionText.setText(description);
                activity.friend.setDescription(description);
                // Only this branch saves the Friend record, and the saved record then also carries
                // any nickname set above.
                FriendDao.getInstance().createOrUpdateFriend(activity.friend);
            }
        }
    }
}
