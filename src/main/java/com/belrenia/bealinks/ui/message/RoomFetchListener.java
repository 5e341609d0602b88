/*
 * Applies a fetched room to the room info screen, or reports a data error when the reply is
 * rejected or carries no room.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class RoomFetchListener implements StringJsonObjectRequest.Listener<MucRoom> {
    final RoomInfoActivity activity;

    RoomFetchListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<MucRoom> response) {
        // A reply that passes the parser but has null data is treated as a failure, so applyRoom
        // never receives null.
        if (Result.defaultParser(activity.context, response, true) && response.getData() != null) {
            System.out.println(response.getData().toString() + "--------------");
            // The state view is shown before the room is applied; on failure it is hidden instead.
            activity.stateView.show();
            activity.applyRoom(response.getData());
        } else {
            ToastUtils.showDataError(activity.context);
            activity.stateView.hide();
        }
    }

}
