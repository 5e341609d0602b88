/*
 * Stores the downloaded current user for the data-download screen. A response that
 * Result.defaultParser accepts is saved through UserDao, and the app's currentUser is reloaded
 * from the database. The outcome is recorded as groupState 2 on success or 1 otherwise, and then
 * finishIfAllLoaded runs.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class UserDownloadListener implements StringJsonObjectRequest.Listener<User> {

    final DataDownloadActivity activity;

    UserDownloadListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<User> result) {
        boolean ok = false;

        if (Result.defaultParser(activity.context, result, true)) {
            User data = result.getData();
            // Copies the offline time from the login log onto the user before saving; getLoginLog
            // must return non-null here.
            data.setOfflineTime(data.getLoginLog().getOfflineTime());
            ok = UserDao.getInstance().updateByUser(data);
            if (ok) {
                // The user is reloaded by id, so currentUser holds the row as stored rather than
                // the network object.
                AppUtils.getApp().currentUser = UserDao.getInstance().getUserByUserId(data.getUserId());
            }
        }
        if (ok) {
            activity.groupState = 2;
        } else {
            activity.groupState = 1;
        }
        activity.finishIfAllLoaded();
    }
}
