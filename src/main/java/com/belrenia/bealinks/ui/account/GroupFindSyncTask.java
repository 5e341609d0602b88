/*
 * Fetches the user's group-find entries and stores one BeaconForGroupFind row per beacon. Each row
 * carries the group-find id and title plus the beacon's uuid, major id and minor id. The request
 * and the database writes run on whichever thread runs this task. The outcome is then posted to
 * the main thread as GroupFindSuccessTask or GroupFindFailureTask, which record it in the
 * activity's fieldRoomState.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.net.groupfind.MyGroupFindAttendeesRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

 class GroupFindSyncTask implements Runnable {

	final DataDownloadActivity activity;

	GroupFindSyncTask(DataDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyGroupFindAttendeesRequest req = new MyGroupFindAttendeesRequest();
		try {
			// The cached result is cast unchecked. A null or empty list, or entries without
			// beacons, writes nothing and still counts as success.
			@SuppressWarnings("unchecked")
			List<GroupFindBean> list = (List<GroupFindBean>) req.requestCached(0,
					true);
			if (list != null && list.size() != 0) {
				for (GroupFindBean gf : list) {
					List<BeaconInfo> beacons = gf.beacons;
					if (beacons != null && beacons.size() != 0) {
						for (BeaconInfo beacon : beacons) {
							BeaconForGroupFind beaconForParty = new BeaconForGroupFind();
							beaconForParty.setGroupFindId(gf.id);
							beaconForParty.setGroupFindTitle(gf.title);
							beaconForParty.setUuid(beacon.uuid);
							beaconForParty.setMajorId(beacon.majorId);
							beaconForParty.setMinorId(beacon.minorId);
							// Called once per beacon, so a group-find with three beacons produces
							// three rows sharing its id and title.
							BeaconForGroupFindDao.getInstance()
									.createOrUpdateData(beaconForParty);
						}
					}
				}
			}

			AppUtils.runOnMainThread(new GroupFindSuccessTask(this));

		} catch (Exception e) {
			// Any exception, whether from the request or from one of the writes, reports failure;
			// rows already written by earlier iterations are not removed here.
			e.printStackTrace();
			AppUtils.runOnMainThread(new GroupFindFailureTask(this));
		}
	}
}
