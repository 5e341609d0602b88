/*
 * Receives the room list for the data-download screen. A response that Result.defaultParser
 * accepts is stored through FriendDao.addRooms using the activity handler and user id, and
 * completion is reported through RoomDownloadCompleteListener. A rejected response marks the room
 * part as state 1 at once.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class RoomDownloadListener implements StringJsonArrayRequest.Listener<MucRoom> {

    final DataDownloadActivity activity;

    RoomDownloadListener(DataDownloadActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(ArrayResult<MucRoom> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            // State 2 is not set here but in the completion listener passed as the last argument.
            FriendDao.getInstance().addRooms(activity.handler, activity.userId, result.getData(),
                    new RoomDownloadCompleteListener(this));
        } else {
            activity.mucRoomState = 1;
            activity.finishIfAllLoaded();
        }
    }
}
