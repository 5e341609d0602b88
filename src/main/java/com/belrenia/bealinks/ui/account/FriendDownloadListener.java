/*
 * Receives the followed-user list for the data-download screen. A response that
 * Result.defaultParser accepts is stored through FriendDao using the activity handler and user id,
 * and completion is reported through FriendDownloadCompleteListener. A rejected response marks the
 * part as state 1 at once.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

class FriendDownloadListener implements StringJsonArrayRequest.Listener<AttentionUser> {

    final DataDownloadActivity activity;

    FriendDownloadListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayResult<AttentionUser> result) {
        if (Result.defaultParser(activity.context, result, true)) {
            // State 2 is not set here but in the completion listener passed as the last argument.
            FriendDao.getInstance().addAttentionUsers(activity.handler, activity.userId, result.getData(),
                    new FriendDownloadCompleteListener(this));
        } else {
            activity.attentionUsersState = 1;
            activity.finishIfAllLoaded();
        }
    }
}
