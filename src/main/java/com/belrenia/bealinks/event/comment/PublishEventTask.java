/*
 * Background step of publishing. It clones the presenter's event, attaches the uploaded image
 * paths, tags the beacons, and serialises the result to JSON for the event service. It then runs
 * the request and posts PublishEventSuccessTask with the result, or PublishEventFailedTask if the
 * request throws.
 */
package com.belrenia.bealinks.event.comment;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.event.EventIssuanceBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class PublishEventTask implements Runnable {
	final EventEditPresenter presenter;
	PublishEventTask(EventEditPresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void run() {
		EventBean data = presenter.event.cloneEventBean();
		data.images = presenter.imagePaths;
		List<BeaconInfo> beacons = data.beacons;
		if (beacons != null && beacons.size() > 0) {
			for (BeaconInfo info: beacons) {
				// Every beacon in the outgoing data is given type 1 before serialising.
				info.beacon_type = 1;
			}
		}
		presenter.eventService.setPurityJson(JSON.toJSONString(data));
		try {
			// Offset 0 with refresh set; the cast expects the service to return an
			// EventIssuanceBean.
			EventIssuanceBean result = (EventIssuanceBean) presenter.eventService.requestCached(0, true);
			AppUtils.runOnMainThread(new PublishEventSuccessTask(this, result));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.runOnMainThread(new PublishEventFailedTask(this));
		}
	}
}
