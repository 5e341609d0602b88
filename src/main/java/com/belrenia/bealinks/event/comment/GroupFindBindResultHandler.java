/*
 * Main-thread handling of a group-find bind response. A null bean only shows a network-error
 * toast; otherwise the returned beacons are saved as BeaconForGroupFind rows and kept on the
 * controller, the attendee id is stored, the cached group-find detail is marked attended, and
 * handleBindResult then decides between the add-function dialog and finishing.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.net.groupfind.GroupFindDetailRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.ArrayList;

class GroupFindBindResultHandler implements Runnable {
    final EventBindBeaconBean bindBean;
    final GroupFindBindFetchTask task;

    public GroupFindBindResultHandler(GroupFindBindFetchTask task, EventBindBeaconBean bindBean) {
        this.task = task;
        this.bindBean = bindBean;
    }

    @Override
    public void run() {
        if (task.owner.progressDialog != null) {
            ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        }
        if (bindBean == null) {
            AppUtils.showToast("网络连接错误，请重试");
        } else {
            ArrayList<BeaconInfo> beacons = bindBean.beacons;

            if (beacons != null && beacons.size() > 0) {
                // A fresh list replaces any earlier one, so saveBeaconActions sees only this
                // bind's beacons; with no beacons the field keeps its prior value.
                task.owner.groupFindBeacons = new ArrayList<BeaconForGroupFind>();

                for (BeaconInfo info : beacons) {
                    BeaconForGroupFind bp = new BeaconForGroupFind();

                    bp.setGroupFindId(task.owner.eventId);
                    bp.setGroupFindTitle(task.owner.groupFindTitle);
                    bp.setUuid(info.uuid);
                    bp.setMajorId(info.majorId);
                    bp.setMinorId(info.minorId);

                    BeaconForGroupFindDao.getInstance().createOrUpdateData(bp);
                    task.owner.groupFindBeacons.add(bp);
                }
            }

            // Stored before the cache step so onActivityResult can finish with it after the
            // add-function screen returns.
            task.owner.attendeeId = bindBean.attendee_id;
            // 更新缓存
            GroupFindDetailRequest detailRequest = null;
            JsonCacheBean build = null;

            try {
                detailRequest = new GroupFindDetailRequest(task.owner.eventId);
                build = detailRequest.getCacheBean(0);
                if (build != null && !TextUtils.isEmpty(build.getJsonData())) {
                    GroupFindBean event = JSON.parseObject(build.getJsonData(), GroupFindBean.class);
                    // attendee_id is numeric in the cached bean; a non-numeric id makes parseInt
                    // throw, which lands in the catch and deletes the entry. No attendee count is
                    // changed on this path.
                    event.attendee_id = Integer.parseInt(bindBean.attendee_id);
                    event.is_attendee = 1;
                    build.setJsonData(JSON.toJSONString(event));
                    detailRequest.updateCache(build);
                }
            } catch (Exception ignored) {
                // Deletes the cached entry only when it was read before the failure.
                if (detailRequest != null && build != null) {
                    detailRequest.deleteCache(build);
                }
            }

            task.owner.handleBindResult(bindBean);
        }
    }
}
