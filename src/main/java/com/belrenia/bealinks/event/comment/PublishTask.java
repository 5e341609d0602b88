/*
 * Builds the request body from a clone of the editor's event and sends it on a worker thread, then
 * posts the outcome to the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class PublishTask implements Runnable {
	final GroupFindEditor editor;

	PublishTask(GroupFindEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		GroupFindBean tempEvent = editor.event.cloneEventBean();
		// Local image paths are replaced by the URLs UploadCallback stored; if no upload has
		// happened in this editor, imageUrls is null.
		tempEvent.images = editor.imageUrls;
		GroupFindBean eventBean = editor.copyWithBeaconNames(tempEvent);
		List<BeaconInfo> beacons = eventBean.beacons;
		if (beacons != null && beacons.size() > 0) {
			for (BeaconInfo beacon : beacons) {
				beacon.beacon_type = 1;
			}
		}
		editor.eventStore.setPurityJson(JSON.toJSONString(eventBean));
		try {
			// Any returned bean, even null, goes to PublishResultTask; a thrown exception goes to
			// PublishFailTask instead, which shows no toast.
			GroupFindBean result = (GroupFindBean) editor.eventStore.requestCached(0, true);
            PublishResultTask publishResultTask = new PublishResultTask(this,result);
            AppUtils.runOnMainThread(publishResultTask);
		} catch (Exception e) {
			e.printStackTrace();
            PublishFailTask publishFailTask = new PublishFailTask(this);
            AppUtils.runOnMainThread(publishFailTask);
		}
	}
}
