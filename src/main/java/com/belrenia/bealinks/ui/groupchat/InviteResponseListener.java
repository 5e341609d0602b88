/*
 * Success callback for the room request of SelectContactsActivity. It hands the returned MucRoom
 * to handleRoomResult only when Result.defaultParser accepts the result and the data is not null.
 */
package com.belrenia.bealinks.ui.groupchat;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 消息返回 解析 是否正常
 */
class InviteResponseListener implements StringJsonObjectRequest.Listener<MucRoom> {

    final SelectContactsActivity activity;

    InviteResponseListener(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onResponse(ObjectResult<MucRoom> mucroom) {
        if (Result.defaultParser(activity.context, mucroom, true) && mucroom.getData() != null) {
            activity.handleRoomResult(mucroom.getData());
        }
        // Runs for every response, accepted or not, so the dialog is closed after any reply.
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
    }
}
