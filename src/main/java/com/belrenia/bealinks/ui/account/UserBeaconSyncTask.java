/*
 * Fetches the user's beacon list and passes it to BeaconForUserDao in one batch call. It then
 * posts UserSuccessTask or UserFailureTask to the main thread, which set roomState to 2 or 1.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.h.beacon.UserBeaconListRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class UserBeaconSyncTask implements Runnable {
	final DataDownloadActivity activity;

	UserBeaconSyncTask(DataDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserBeaconListRequest req = new UserBeaconListRequest();
		try {
			@SuppressWarnings("unchecked")
			List<BeaconForUser> list = (List<BeaconForUser>) req.requestCached(
					0, true);
			// A null or empty list skips the write but still ends in UserSuccessTask.
			if (list != null && list.size() > 0) {
				BeaconForUserDao.getInstance().createOrUpdateDatas(list);
			}
			AppUtils.runOnMainThread(new UserSuccessTask(this));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.runOnMainThread(new UserFailureTask(this));
		}
	}
}
