/*
 * Checks whether a beacon is linked to a group-find entry in the local database. If it is, it
 * sends the device's current address and coordinates as JSON in a match request. When the request
 * returns a non-empty body other than "0", it deletes the local group-find link and every stored
 * action returned for that beacon's group-find. Exceptions from the request or the database are
 * printed and swallowed.
 */
package com.belrenia.bealinks.beacon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.net.groupfind.GroupFindMatchRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class GroupFindTask implements Runnable {

    final BeaconService service;
    final BeaconInfo beaconInfo;

    GroupFindTask(BeaconService service, BeaconInfo beaconInfo) {
        this.service = service;
        this.beaconInfo = beaconInfo;
    }

    @Override
    public void run() {
        // The lookup uses uuid, major and minor; a null or empty id means the beacon is not linked
        // and ends the task.
        String id = BeaconForGroupFindDao.getInstance().getGroupFindId(beaconInfo.uuid, beaconInfo.majorId,
                beaconInfo.minorId);

        if (TextUtils.isEmpty(id)) {
            AppLogger.debug("这个Beacon不是群找的Beacon : " + beaconInfo.uuid);
            return;
        }

        AppLogger.debug("这个Beacon是群找的Beacon : " + beaconInfo.uuid);

        LocationBean locationBean = new LocationBean();
        // The address and coordinates are read from the app's location helper at the moment the
        // task runs.
        locationBean.name = AppUtils.getApp().getLocationHelper().getAddress();
        locationBean.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
        locationBean.longitude = AppUtils.getApp().getLocationHelper().getLongitude();

        GroupFindMatchRequest request = new GroupFindMatchRequest(id);
        request.setPurityJson(JSON.toJSONString(locationBean));

        try {
            int position = 0;

            // position is passed in as the first argument and reused below: a reply equal to its
            // string form, "0", is treated like no reply.
            String json = request.requestCached(position, true);

            if (TextUtils.isEmpty(json) || String.valueOf(position).equals(json)) {
                return;
            }

            // The link is deleted before the actions are fetched, so the beacon no longer maps to
            // this group-find even when no actions are stored.
            BeaconForGroupFindDao.getInstance().deleteBeaconForGroupFind(id);

            List<BeaconActionBean> actions = BeaconActionDao.getInstance().getActionsForGroupFind(beaconInfo.uuid,
                    beaconInfo.majorId, beaconInfo.minorId);

            if (actions == null || actions.size() == 0) {
                return;
            }

            // Actions are deleted one at a time by id, so only the actions returned for this uuid,
            // major and minor are removed.
            for (BeaconActionBean actionBean : actions) {
                BeaconActionDao.getInstance().deleteAction(actionBean.getId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
