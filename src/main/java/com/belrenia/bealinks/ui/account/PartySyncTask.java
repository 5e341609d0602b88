/*
 * Fetches the event list and stores one BeaconForParty row per beacon, but only for events that
 * have not started yet. Each row keeps the event id, the beacon's uuid, major id and minor id, and
 * the event's start and end times. The outcome is posted to the main thread as PartySuccessTask or
 * PartyFailureTask, which record it in partyState.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.h.event.EventListRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class PartySyncTask implements Runnable {
	final DataDownloadActivity activity;

	PartySyncTask(DataDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EventListRequest req = new EventListRequest(1, null);
		try {
			@SuppressWarnings("unchecked")
			List<EventBean> list = (List<EventBean>) req.requestCached(0, true);
			if (list != null && list.size() > 0) {
				for (EventBean event : list) {
					// start_time is compared in whole seconds. At 5,500 ms the current time is 5
					// s, so an event with start_time 6 is kept while one with start_time 5 is
					// skipped along with all its beacons.
					if (System.currentTimeMillis() / 1000 < event.start_time
							&& event.beacons != null
							&& event.beacons.size() != 0) {
						for (BeaconInfo beacon : event.beacons) {
							BeaconForParty beaconForParty = new BeaconForParty();
							beaconForParty.setPartyId(event.id);
							beaconForParty.setUuid(beacon.uuid);
							beaconForParty.setMajorId(beacon.majorId);
							beaconForParty.setMinorId(beacon.minorId);
							beaconForParty.setStartTime(event.start_time);
							beaconForParty.setEndTime(event.end_time);
							BeaconForPartyDao.getInstance().createOrUpdateData(
									beaconForParty);
						}
					}
				}
			}
			AppUtils.runOnMainThread(new PartySuccessTask(this));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.runOnMainThread(new PartyFailureTask(this));
		}
	}
}
