/*
 * Turns a list of scanned beacons into events, named beacons and nearby users, and reports each
 * through a NearbyCallback. scanNearby picks one of two paths by a stored preference. scanAll
 * answers at once from local DAO tables. scanOnlyMe filters locally, then sends what is left to a
 * server through the shared requester on a pool thread. Separately, startLocating and a broadcast
 * receiver fill latitude and longitude, with a timeout task posted on the main handler while a fix
 * is pending.
 */
package com.belrenia.bealinks.ui2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.scan.UserNearByBean;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.h.beacon.BeaconListRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AnimationHelper;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeaconScanner extends NearbyBase {

    /**
     * Last known coordinates, written by tryFixLocation on a good fix and by the location receiver
     * on each update.
     */
    double latitude;
    double longitude;
    NearbyCallback callback;
    BaseActivity activity;
    /**
     * Reused by every scanAll call: it is cleared and refilled, and the same instance is passed to
     * onEventsFound, so a kept reference changes on the next scan.
     */
    private List<EventBean> events;

    /**
     * Created on first use and then shared with NearbyRequestTask, which reads it on a pool
     * thread.
     */
    BeaconListRequest requester;

    private int retries = 0;
    private boolean firstLocate = true;

    public interface NearbyCallback {
        void onBeaconsFound(List<BeaconInfo> beacons, boolean showResult);

        void onUsersFound(List<UserNearByBean> users);

        void onEventsFound(List<EventBean> events);
    }


    public BeaconScanner(BaseActivity activity, NearbyCallback callback) {
        this.callback = callback;
        this.activity = activity;
        events = new ArrayList<EventBean>();
    }


    /**
     * Posted with a 5000 ms delay when no fix is available; removed by cancelLocationTimeout or
     * when a location update arrives.
     */
    Runnable locationTimeout = new LocationTimeoutTask(this);

    private BroadcastReceiver locationReceiver = new LocationUpdateReceiver(this);

    public void cancelLocationTimeout() {
        AppUtils.getMainHandler().removeCallbacks(locationTimeout);
    }

    /**
     * Acts only on its first call; the result of tryFixLocation is not used here, because a
     * missing fix is picked up later by the receiver.
     */
    public void startLocating() {
        if (firstLocate) {
            firstLocate = false;
            tryFixLocation();
        }
    }

    /**
     * Uses the same action string the receiver checks; Android throws if
     * unregisterLocationReceiver runs without a matching registration.
     */
    public void registerLocationReceiver() {
        activity.registerReceiver(locationReceiver, new IntentFilter("com.belrenia.bealinks.action.location_update"));
    }

    public void unregisterLocationReceiver() {
        activity.unregisterReceiver(locationReceiver);
    }

    /**
     * With the preference set, any reply arrives later through the pool task; otherwise
     * onEventsFound and onBeaconsFound both fire before this method returns.
     */
    public void scanNearby(final List<BeaconInfo> beacons, boolean showResult) {
        if (AppPrefs.getInstance(activity).isOnlyScanWithMe(false)) {
            scanOnlyMe(beacons, showResult);
        } else {
            scanAll(beacons, showResult);
        }
    }

    /**
     * 找附近有牵手的Account信息
     * 先将已经牵手的account排除(userId, majorId, minorId)
     *
     * @param beacons      扫描的Beacons
     */
    public void scanOnlyMe(List<BeaconInfo> beacons, boolean showResult) {
        AppLogger.debug("执行--------->scanOnlyMe");
        // Three filters run in turn: stored beacons that have actions, then scanned beacons that
        // have no bound user and equal one of those, then a server request; an empty result at any
        // stage ends the call with no callback.
        List<BeaconInfo> beaconInfos = BeaconInfoDao.getInstance().quryBeaconInfoAll();
        if (null != beaconInfos) {
            //取得有动作的Beacons
            List<BeaconInfo> matches = filterBeaconsWithActions(beaconInfos);
            if (null != matches && matches.size() != 0) {
                List<BeaconInfo> neary = matchBeaconsWithNames(beacons, matches);
                if (null != neary && 0 != neary.size()) {
                    AppLogger.debug("requestNearByDevice4---->neary" + neary.size());
                    if (neary.size() != 0)
                        requestNearbyDevices(neary, showResult);
                }
            }
        }
    }

    /**
     * 扫描所有附近的Accounts
     * 找不到在本地表中的UserAccount信息
     */
    public void scanAll(final List<BeaconInfo> beacons, final boolean showResult) {
        // Stored beacon records, used below only to copy a display name onto scanned beacons.
        List<BeaconInfo> infos0 = BeaconInfoDao.getInstance().quryBeaconInfoAll();

        List<BeaconInfo> nears = new ArrayList<BeaconInfo>();
        //活动和群找的Beacon，按Beacon的距离
        events.clear();
        // Each scanned beacon yields one event per party and per group find bound to its uuid,
        // major and minor ids, and each event carries the beacon's distance; party events get an
        // empty title.
        for (final BeaconInfo info : beacons) {
            List<BeaconForParty> parties = BeaconForPartyDao.getInstance().getBeaconForPartys(info.uuid, info.majorId, info.minorId);
            for (int i = 0; parties != null && i < parties.size(); i++) {
                EventBean event = new EventBean();
                event.id = parties.get(i).getPartyId();
                event.title = "";
                event.distance = info.distance;
                events.add(event);
            }
            List<BeaconForGroupFind> finds = BeaconForGroupFindDao.getInstance().getBeaconForGroupFinds(info.uuid, info.majorId, info.minorId);
            for (int i = 0; finds != null && i < finds.size(); i++) {
                EventBean event = new EventBean();
                event.id = finds.get(i).getGroupFindId();
                event.title = finds.get(i).getGroupFindTitle();
                // Sets group-find events apart from party events, which keep the default
                // classify_id.
                event.classify_id = 7;
                event.distance = info.distance;
                events.add(event);
            }
        }
        callback.onEventsFound(events);
        //找出是否在信息表中有对应的记录 预设beacons与user绑定表中匹配搜索记录
        for (final BeaconInfo info : beacons) {
            final String user = BeaconForUserDao.getInstance().getUserId(info.uuid, info.majorId, info.minorId);
            boolean cancel = false;
            if (TextUtils.isEmpty(user)) {
                //在本地数据库中找到相应的Beacon
                if (null != infos0 && 0 != infos0.size()) {

                    //extact是否为标签(0)和绑定信息(1)
                    for (final BeaconInfo info0 : infos0) {
                        if (!info.majorId.equals(info0.majorId) ||
                                !info.minorId.equals(info0.minorId) ||
                                !info.uuid.equals(info0.uuid)) {
                            continue;
                        }
                        // Type 0 records win, because the second loop runs only when no type 0
                        // match set cancel. Example: stored matches of type 1 and type 0 give the
                        // type 0 name; a lone type 1 match gives its name; no match leaves the
                        // scanned name.
                        if (info0.beacon_type == 0) {
                            cancel = true;
                            info.beaconName = info0.beaconName; //信息表中提取预设名字
                            break;
                        }
                    }

                    if (!cancel) {
                        for (final BeaconInfo info0 : infos0) {
                            if (!info.majorId.equals(info0.majorId) ||
                                    !info.minorId.equals(info0.minorId) ||
                                    !info.uuid.equals(info0.uuid)) {
                                continue;
                            }
                            if (info0.beacon_type == 1) {
                                cancel = true;
                                info.beaconName = info0.beaconName;
                                break;
                            }
                        }
                    }
                }
                nears.add(info);
            }
        }

        callback.onBeaconsFound(nears, showResult);
    }

    //按beacon_type排序的Beacons列表
    public List<BeaconInfo> getSortedBeacons() {
        // Asks the DAO with type 0, then sorts ascending by beacon_type; Collections.sort is
        // stable, so records of equal type keep the DAO's order.
        List<BeaconInfo> beaconInfos = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        Collections.sort(beaconInfos, new BeaconTypeComparator(this));
        return beaconInfos;
    }


    /**
     * 在后台线程中请求附近基站的信息
     *
     * @param beaconsList
     */
    private void requestNearbyDevices(final List<BeaconInfo> beaconsList, final boolean showResult) {
        if (null == requester)
            requester = new BeaconListRequest();
        // The list is sent as a JSON string; the task reads the shared requester later, so a
        // second call before it runs replaces the beacons it sends.
        String jsonStr = JSON.toJSONString(beaconsList);
        requester.setBeacons(jsonStr);
        ThreadPoolHolder.getDefaultPool().execute(new NearbyRequestTask(this, showResult));
    }


    /**
     * Keeps stored beacons that have at least one action row for their uuid, major and minor ids,
     * in their original order.
     */
    private List<BeaconInfo> filterBeaconsWithActions(List<BeaconInfo> beaconInfos) {
        List<BeaconInfo> matches = new ArrayList<BeaconInfo>();
        for (BeaconInfo info : beaconInfos) {
            List<BeaconActionBean> actions = BeaconActionDao.getInstance()
                    .getBeaconActionsForBeaconType(info.uuid, info.majorId, info.minorId);
            if (null != actions && actions.size() > 0) {
                matches.add(info);
            }
        }
        return matches;
    }

    /**
     * For each scanned beacon with no bound user that equals an entry of beaconsWithNames, copies
     * the name from the last equal entry and keeps it, in scan order; contains already ensures
     * lastIndexOf is not -1.
     */
    private List<BeaconInfo> matchBeaconsWithNames(List<BeaconInfo> range, List<BeaconInfo> beaconsWithNames) {
        List<BeaconInfo> list = new ArrayList<BeaconInfo>();
        for (BeaconInfo info0 : range) {
            String userId = BeaconForUserDao.getInstance().getUserId(info0.uuid, info0.majorId, info0.minorId);
            if (TextUtils.isEmpty(userId) && beaconsWithNames.contains(info0)) {
                info0.beaconName = beaconsWithNames.get(beaconsWithNames.lastIndexOf(info0)).beaconName;
                list.add(info0);
            }
        }
        return list;
    }

    /**
     * Treats a latitude or longitude of exactly 0, or isLocated being false, as no fix; it then
     * starts a new location request and arms the timeout, and the coordinates arrive through the
     * broadcast receiver.
     */
    private boolean tryFixLocation() {
        boolean fixed = false;
        double lat = AppUtils.getApp().getLocationHelper().getLatitude();
        double lng = AppUtils.getApp().getLocationHelper().getLongitude();

        //定位失败
        if (!AppUtils.getApp().getLocationHelper().isLocated() || 0 == lat || 0 == lng) {
            AppUtils.getApp().getLocationHelper().startLocation();
            AppUtils.getMainHandler().postDelayed(locationTimeout, 5000L);
        } else {
            AppLogger.debug("地理位置获取成功");
            latitude = lat;
            longitude = lng;
            fixed = true;
        }
        return fixed;
    }

    public void setStatusIcons(ImageView view, ImageView otherView, boolean showResult) {
        AnimationHelper.flipView(view, otherView, showResult);
    }
}
