/*
 * Main-thread handling of an event bind response. A null bean only shows a network-error toast;
 * otherwise each returned beacon is saved as a BeaconForParty tied to the event and its time
 * window, the attendee id is stored on the controller, the cached event detail JSON is patched to
 * show the user as attending, and the activity finishes with the apply details as its result.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.h.event.EventDetailRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.ArrayList;

class BindResultHandler implements Runnable {
    public BindResultHandler(BindBeaconFetchTask task, EventBindBeaconBean bindBean) {
        this.task = task;
        this.bindBean = bindBean;
    }

    final EventBindBeaconBean bindBean;
    final BindBeaconFetchTask task;

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        // A null bean means requestCached returned nothing; the dialog is already hidden above and
        // the screen stays open.
        if (bindBean == null) {
            AppUtils.showToast("网络连接错误，请重试");
        } else {
            ArrayList<BeaconInfo> beacons = bindBean.beacons;

            if (beacons != null && beacons.size() > 0) {
                for (BeaconInfo info : beacons) {
                    BeaconForParty bp = new BeaconForParty();

                    bp.setPartyId(task.owner.eventId);
                    bp.setStartTime(task.startTime);
                    bp.setEndTime(task.endTime);
                    bp.setUuid(info.uuid);
                    bp.setMajorId(info.majorId);
                    bp.setMinorId(info.minorId);

                    BeaconForPartyDao.getInstance().createOrUpdateData(bp);
                }
            }

            // Stored on the controller before the cache step, so the id still reaches
            // finishActivity if patching the cache fails.
            task.owner.attendeeId = bindBean.attendee_id;
            // 更新缓存
            EventDetailRequest detailRequest = null;
            JsonCacheBean build = null;

            try {
                detailRequest = new EventDetailRequest(task.owner.eventId, true);
                build = detailRequest.getCacheBean(0);
                if (build != null && !TextUtils.isEmpty(build.getJsonData())) {
                    // The cached detail is parsed, marked attended with this attendee id and its
                    // count raised by one (e.g. 5 becomes 6), then serialized back and written to
                    // the cache.
                    EventBean event = JSON.parseObject(build.getJsonData(), EventBean.class);
                    event.attendee_id = bindBean.attendee_id;
                    event.is_attended = 1;
                    event.attendee_count++;
                    build.setJsonData(JSON.toJSONString(event));
                    detailRequest.updateCache(build);
                }
            } catch (Exception ignored) {
                // Any failure while parsing or patching deletes the cached entry if one was read;
                // a failure before that point deletes nothing.
                if (detailRequest != null && build != null) {
                    detailRequest.deleteCache(build);
                }
            }

            task.owner.finishActivity(task.owner.attendeeId);
        }
    }
}
