/*
 * Handles the JSON-array response listing a friend's circle messages. Once the result passes the
 * default parser, each message is stamped with the friend's user id and the batch is stored under
 * the current user and the friend.
 */
package com.belrenia.bealinks.helper;

import android.content.Context;

import com.belrenia.bealinks.bean.circle.CircleMessage;
import com.belrenia.bealinks.db.dao.CircleMessageDao;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.List;

final class FriendMessageListener implements StringJsonArrayRequest.Listener<CircleMessage> {
    final Context context;
    final String friendUserId;
    final String currentUserId;

    FriendMessageListener(Context context, String friendUserId, String currentUserId) {
        this.context = context;
        this.friendUserId = friendUserId;
        this.currentUserId = currentUserId;
    }

    @Override
    public void onResponse(ArrayResult<CircleMessage> arrayResult) {
        // If the parser rejects the result or the data list is null, nothing is written.
        if (Result.defaultParser(context, arrayResult, false)) {
            if (arrayResult.getData() != null) {
                List<CircleMessage> messages = arrayResult.getData();

                for (int i = 0; i < messages.size(); i++) {
                    // Overwrites userId on each message so that every stored row is attributed to
                    // the friend, whatever the server sent.
                    messages.get(i).setUserId(friendUserId);
                }
                CircleMessageDao.getInstance().addFriendMessages(currentUserId, friendUserId, arrayResult.getData());
            }
        }
    }
}
