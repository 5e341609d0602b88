/*
 * Finishes a publish on the main thread and always closes the dialog first. A null result shows
 * the network toast and a missing party_id shows the server-error toast. Otherwise the id is
 * stored on the event, one BeaconForParty row is saved for each attached beacon with that id,
 * OrdinaryEventInfoActivity is opened for the event, and the editing activity is finished.
 */
package com.belrenia.bealinks.event.comment;

import android.content.Intent;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventIssuanceBean;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.List;

class PublishEventSuccessTask implements Runnable {
	final PublishEventTask task;
	final EventIssuanceBean result;
	PublishEventSuccessTask(PublishEventTask task, EventIssuanceBean result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		ProgressDialogUtil.dismissDialog(task.presenter.progressDialog);
		// Null means requestCached returned nothing; a request that threw goes to
		// PublishEventFailedTask instead.
		if (result == null) {
			AppUtils.showToast(task.presenter.activity.getString(R.string.net_exception));
		} else if (TextUtils.isEmpty(result.party_id)) {
			AppUtils.showToast(task.presenter.activity.getString(R.string.server_error));
		} else {
			// Set before the beacon loop because each row copies it as its party id.
			task.presenter.event.id = result.party_id;
			List<BeaconInfo> beacons = task.presenter.event.beacons;
			if (beacons != null && beacons.size() > 0) {
				for (BeaconInfo info: beacons) {
					BeaconForParty party = new BeaconForParty();
					party.setUuid(info.uuid);
					party.setMajorId(info.majorId);
					party.setMinorId(info.minorId);
					// The beacon's addTime becomes the start time of its row.
					party.setStartTime(info.addTime);
					party.setPartyId(task.presenter.event.id);
					BeaconForPartyDao.getInstance().createOrUpdateData(party);
				}
			}
			Intent intent = new Intent(task.presenter.activity,
					OrdinaryEventInfoActivity.class);
			intent.putExtra("eventId", task.presenter.event.id);
			AppUtils.startActivity2(intent);
			// Called after the details activity has been started, so the editor closes only once
			// that request is made.
			task.presenter.activity.finish();
		}
	}
}
