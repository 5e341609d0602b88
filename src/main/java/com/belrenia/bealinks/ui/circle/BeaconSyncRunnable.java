/*
 * Fetches the beacon data of the friend held by a FriendStatusResponseListener and stores it
 * through BeaconForUserDao, creating or updating the local row. FriendStatusResponseListener
 * submits it to the default thread pool, so the request and the write run off the UI thread.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.h.beacon.UserBeaconsRequest;
import com.belrenia.bealinks.util.AppLogger;

/**
 * 描述: beacon同步程序
 */
class BeaconSyncRunnable implements Runnable {
    final FriendStatusResponseListener responseListener;

    BeaconSyncRunnable(FriendStatusResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public void run() {
        try {
            // 更新对应的Beacon
            UserBeaconsRequest beaconsRequest = new UserBeaconsRequest(responseListener.friend.getUserId());
            BeaconForUser data = beaconsRequest.requestCached(0, true);
            BeaconForUserDao.getInstance().createOrUpdateData(data);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("BasicInfoActivity 1301 获取好友对应的beacon信息失败");
        }
    }
}
