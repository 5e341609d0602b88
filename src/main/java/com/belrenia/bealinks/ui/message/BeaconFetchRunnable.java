/*
 * Looks up the friend's beacon, stores its UUID on the pending new-friend message and saves that
 * message. It then hands the UI step to the main thread through BeaconDoneRunnable. The lookup and
 * the database write happen on the thread that runs this, and the screen update is posted back
 * because views may only be touched on the main thread.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.h.beacon.UserBeaconsRequest;
import com.belrenia.bealinks.util.AppUtils;

class BeaconFetchRunnable implements Runnable{
    final FeedbackActivity activity;

    BeaconFetchRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserBeaconsRequest request = new UserBeaconsRequest(activity.friendUserId);
        try {
            // A failure or a null beacon lands in the catch, which still posts the UI step.
            BeaconForUser beacon = request.requestCached(0, false);
            activity.newFriendMessage.setUuid(beacon.getUuid());
            // The UUID is set before the save, so the stored record carries it.
            NewFriendDao.getInstance().createOrUpdateNewFriend(activity.newFriendMessage);
            AppUtils.runOnMainThread(new BeaconDoneRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new BeaconDoneRunnable(this));
        }
    }
}
