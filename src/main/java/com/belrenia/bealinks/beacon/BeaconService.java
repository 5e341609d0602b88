/*
 * Runs as a bound Android service that ranges for nearby beacons, turns raw scan results into
 * smoothed BeaconInfo entries, and runs user-configured actions when a beacon comes inside or goes
 * beyond a set distance. onCreate sets up the request queue and the beacon SDK, installing a scan
 * listener that holds this service. It then registers receivers for Bluetooth state, a
 * notification button and room-quit broadcasts. Ranging starts right away only when Bluetooth is
 * already on. For each beacon, actions come from the DAOs for three owners: a linked user, the
 * device itself and a group-find. executeAction dispatches them to notifications, music, calls,
 * SMS, app launch, URLs or volume changes. Departed beacons also clear near-field room flags and
 * may send a quit-room request; onDestroy undoes the setup and resets stored nearby and action
 * states.
 */
package com.belrenia.bealinks.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.zalvania.sdk.ZalvaNia;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconForNearFieldRoom;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.MusicInfo;
import com.belrenia.bealinks.broadcast.ActionBroadcaster;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.MusicPlayer;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppStorage;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.BeaconAdvertiser;
import com.belrenia.bealinks.util.InstalledApps;
import com.belrenia.bealinks.volley.FastVolley;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconService extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy; the field is not set back to null
     * afterwards.
     */
    public ButtonBroadcastReceiver buttonReceiver;
    long startTime;
    ConcurrentHashMap<BeaconInfo, Long> lastSeenMap = new ConcurrentHashMap();
    /**
     * Beacons that hasBeaconInRoom checks room membership against. It is created empty in
     * onCreate, and getBeaconList returns this same instance, so callers share it.
     */
    List<BeaconInfo> beaconList;
    /**
     * Keyed by BeaconInfo, so lookups depend on BeaconInfo's equals and hashCode. Each value holds
     * the recent raw readings of one beacon, at most ten while a scan is being processed and nine
     * between scans.
     */
    Map<BeaconInfo, List<BeaconInfo>> rssiHistory = new HashMap();
    /**
     * SDK singleton obtained in initBeaconSdk; set to null in onDestroy after ranging and the SDK
     * service stop.
     */
    private com.zalvania.sdk.BeaconManager beaconManager;
    private BluetoothStateReceiver bluetoothReceiver;
    private LocalBinder localBinder;
    private FastVolley requestQueue;
    private QuitRoomReceiver quitRoomReceiver;

    /**
     * Hands back the binder built in onCreate; a bound client calls LocalBinder.getService to
     * reach this instance directly.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        AppLogger.debug("BeaconService onBind");
        return localBinder;
    }

    @Override
    public void onCreate() {
        // The binder and beacon list are built first so that onBind and hasBeaconInRoom find them
        // ready. initBeaconSdk must run before startScanIfBluetoothEnabled, because
        // startBeaconScan dereferences beaconManager.
        this.localBinder = new LocalBinder();
        this.beaconList = new ArrayList();
        startTime = System.currentTimeMillis();
        initVolley();
        initBeaconSdk();
        registerBluetoothReceiver();
        startScanIfBluetoothEnabled();
        registerButtonReceiver();
        registerQuitRoomReceiver();
    }

    private void startScanIfBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth. In that case, or while the
        // adapter is off, ranging waits for BluetoothStateReceiver to see STATE_ON.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            startBeaconScan();
        }
    }

    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BluetoothStateReceiver();
        // The adapter state-changed broadcast carries the new state in an int extra, which
        // BluetoothStateReceiver reads.
        final IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    private void initVolley() {
        // The null guard makes a repeated call a no-op, so only one queue is ever started per
        // service instance.
        if (requestQueue == null) {
            requestQueue = new FastVolley(this);
            requestQueue.start();
        }
    }

    public void onTimeRange(long startTimeMil, long endTimeMil) {

    }

    /**
     * Gets the SDK singleton for this context, sets its app key, starts the SDK's own service,
     * then installs the scan callback. The callback is given this service so that it can call back
     * into the beacon-handling methods below.
     */
    private void initBeaconSdk() {
        AppLogger.debug("服务启动了");
        (beaconManager = com.zalvania.sdk.BeaconManager.getInstance(this)).setAppKey("YOUR_ZALVANIA_APP_KEY");
        beaconManager.startService();
        beaconManager.setBeaconListener(new BeaconScanCallback(this));
    }

    /**
     * 用于尝试触发
     */
    synchronized void triggerNearActions(final List<BeaconInfo> beacons) {
        if (beacons == null) {
            return;
        }
        if (beacons.size() == 0) {
            return;
        }
        for (final BeaconInfo info : beacons) {
            final String userId = BeaconForUserDao.getInstance().getUserId(info.uuid, info.majorId, info.minorId);
            // User-owned actions are checked only when the beacon maps to a user id; with no user
            // the friend lookup that builds the title would have no one to find.
            if (!TextUtils.isEmpty(userId)) {
                final List<BeaconActionBean> allActionsOfUserWithIsExecute = BeaconActionDao.getInstance()
                                                                                            .getAllActionsOfUserWithIsExecute(
                                                                                                        info.uuid,
                                                                                                        info.majorId,
                                                                                                        info.minorId);
                fireNearActions(info, allActionsOfUserWithIsExecute, userId);
            }
            //设备个人
            final List<BeaconActionBean> allActionsOfDeviceWithIsExecute = BeaconActionDao.getInstance()
                                                                                          .getAllActionsOfDeviceWithIsExecute(
                                                                                                    info.uuid,
                                                                                                    info.majorId,
                                                                                                    info.minorId);
            // Passing null as the user makes fireNearActions take its title from a group-find
            // record or the stored beacon name instead of a friend's nickname.
            fireNearActions(info, allActionsOfDeviceWithIsExecute, null/*null是设备个人*/);


            //触发群组找我行为列表
            final List<BeaconActionBean> allActionsOfGroupFindWithIsExecute = BeaconActionDao.getInstance()
                                                                                             .getAllActionsOfGroupFindWithIsExecute(
                                                                                                       info.uuid,
                                                                                                       info.majorId,
                                                                                                       info.minorId);
            fireNearActions(info, allActionsOfGroupFindWithIsExecute, null/*null是设备个人*/);
        }
    }

    /**
     * 触发离开行为
     * 触发所有的isNearOrLeave==0的Action
     */
    private void fireLeaveActions(final BeaconInfo beacon, final List<BeaconActionBean> actionBeans, final String userId) {
        if (actionBeans == null) {
            return;
        }
        if (actionBeans.size() == 0) {
            return;
        }
        for (final BeaconActionBean beaconActionBean : actionBeans) {
            if (beaconActionBean.getIsNearOrLeave() != 0) {
                continue;
            }
            //离开时，标题显示个人名称或者设备名称
            final String title;
            if (!TextUtils.isEmpty(userId)) {
                // A user id with no matching friend of the current user yields an empty title
                // rather than failing.
                Friend friend = FriendDao.getInstance().getFriend(AppUtils.getApp().currentUser.getUserId(), userId);
                title = friend == null ? "" : friend.getNickName();
            } else {
                BeaconInfo dbbeacon = BeaconInfoDao.getInstance()
                                                   .getBeaconInfo(beacon.uuid, beacon.majorId, beacon.minorId);
                // A beacon not stored in the database falls back to the scanned object, so its
                // name comes from the scan.
                if (dbbeacon == null) {
                    dbbeacon = beacon;
                }
                title = dbbeacon.beaconName;
            }
            executeAction(beaconActionBean, title, null);
        }
    }

    //此时已展开具体的Action
    private void fireNearActions(final BeaconInfo info, final List<BeaconActionBean> list, final String userId) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // Every scanned beacon has a distance: BeaconAdvertiser.toBeaconInfo sets a first estimate
        // and the smoothing step replaces it, both with a dot as the decimal separator.
        double currentDistance = Double.valueOf(info.distance);
        for (BeaconActionBean beaconActionBean : list) {
            // Unmet means a near action at or beyond its distance, or a leave action at or within
            // it; an action with any other isNearOrLeave value is always re-armed and never fires.
            // For example, a near action at 2.0 with readings 3.1, 1.5, 1.2 and 2.5 is armed, then
            // fires, then is skipped, then is armed again.
            if ((beaconActionBean.getIsNearOrLeave() != 1 || currentDistance >= beaconActionBean
                      .getDistance()) && (beaconActionBean.getIsNearOrLeave() != 0 || currentDistance <= beaconActionBean
                      .getDistance())) {
                BeaconActionDao.getInstance().updateActionState(beaconActionBean.getId(), 1);
                continue;
            }
            // Condition met but state already 0: this action fired on an earlier scan and has not
            // been re-armed since.
            if (beaconActionBean.getState() != 1) {
                continue;
            }
            //标题：好友昵称、群组找我标题或设备名称
            final String title;
            if (!TextUtils.isEmpty(userId)) {
                Friend friend = FriendDao.getInstance().getFriend(AppUtils.getApp().currentUser.getUserId(), userId);
                title = friend == null ? "" : friend.getNickName();
            } else {
                BeaconForGroupFind beaconForGroupFind = BeaconForGroupFindDao.getInstance()
                                                                             .getBeaconForGroupFind(info.uuid,
                                                                                                    info.majorId,
                                                                                                    info.minorId);
                if (beaconForGroupFind != null) {
                    // The group-find record's own title is joined to a localized suffix; when the
                    // record is missing, the device name is used.
                    title = beaconForGroupFind.getGroupFindTitle() + AppUtils.getString2(R.string.group_find_target_Item);
                } else {
                    BeaconInfo dbbeacon = BeaconInfoDao.getInstance()
                                                       .getBeaconInfo(info.uuid, info.majorId, info.minorId);
                    if (dbbeacon == null) {
                        dbbeacon = info;
                    }
                    title = dbbeacon.beaconName;
                }
            }
            //近场的行为
            executeAction(beaconActionBean, title, info);
            //执行完毕后更新当前这个Action
            BeaconActionDao.getInstance().updateActionState(beaconActionBean.getId(), 0);
        }
    }

    /**
     * Applies only when isDisposable is non-zero. It clears isExecute, persists the bean and
     * broadcasts the change; executeAction returns early on isExecute 0, so a one-shot action runs
     * once.
     */
    private void consumeDisposableAction(final BeaconActionBean beaconActionBean) {
        //一次性
        if (beaconActionBean.getIsDisposable() != 0) {
            beaconActionBean.setIsExecute(0);
            BeaconActionDao.getInstance().createOrUpdateAction(beaconActionBean);
            ActionBroadcaster.sendActionExecuted(this);
        }
    }

    private void startBeaconScan() {
        // Ranging results reach the listener installed in initBeaconSdk.
        beaconManager.startRanging();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered only if they are still set, and nulled so a second teardown
        // does not unregister twice.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        if (quitRoomReceiver != null) {
            unregisterReceiver(quitRoomReceiver);
            quitRoomReceiver = null;
        }
        //广播服务停止
        final BeaconInfo beaconInfo = AppUtils.getApp().currentUser.getBeacon();
        if ((beaconInfo != null) && !TextUtils.isEmpty(beaconInfo.uuid) && !TextUtils.isEmpty(beaconInfo.majorId) && !TextUtils.isEmpty(beaconInfo.minorId)) {
            try {
                BeaconAdvertiser.getInstance().stopAdvertising();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (beaconManager != null) {
            beaconManager.stopRanging();
            beaconManager.stopService();
            beaconManager = null;
        }

        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Resets the stored nearby flags of every room and tells listeners. Because the resets
        // happen on shutdown, stored state does not keep rooms or actions marked as nearby or
        // fired once scanning has ended.
        NearFieldRoomDao.getInstance().initializeNeaby();
        BroadcastFilters.sendNearFieldRoomUpdate(this);
        BeaconActionDao.getInstance().updateAllActionsState();
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }
        MusicPlayer.getInstance().stop();
    }

    /**
     * 过滤扫描结果，并对 rssi 做平滑处理
     */
    List<BeaconInfo> filterAndSmoothBeacons(List<ZalvaNia> scanBeacons) {
        List<BeaconInfo> retBeacons = new ArrayList<>();
        for (ZalvaNia beacon : scanBeacons) {
            if (beacon == null) {
                continue;
            }
            //从原始类型，生成自己需要的类型
            final BeaconInfo beaconInfo = BeaconAdvertiser.toBeaconInfo(beacon);

            //伪-1   过滤自己广播的数据，如果beacon存在，且和广播扫出来的数据一致，就删除
            final BeaconInfo beaconInfo3 = AppUtils.getApp().currentUser.getBeacon();

            // The comparison with the user's own beacon is case-sensitive on all three fields, so
            // the scanned text must match the stored identity exactly.
            if ((beaconInfo3 != null) && beaconInfo.uuid.equals(beaconInfo3.uuid) && beaconInfo.majorId.equals(
                    beaconInfo3.majorId) && beaconInfo.minorId.equals(beaconInfo3.minorId)) {
                // 如果是自己的广播，直接过滤掉
                continue;
            }
            //过滤全零的内置数据
            if (
                      (
                                beaconInfo.uuid.startsWith("0") && beaconInfo.uuid.endsWith("0")
                                          ||
                                          beaconInfo.uuid.contains("0000-0000")
                      )
                                && "0".equals(beaconInfo.minorId) && "0".equals(beaconInfo.majorId)
                      ) {
                continue;
            }

            //伪-2  测试数据更新,缓存策略

            List<BeaconInfo> cacheServiceBeacon = rssiHistory.get(beaconInfo);

            // A beacon seen for the first time takes the other branch, keeping the rssi and
            // distance that toBeaconInfo gave it until the next sighting.
            if ((cacheServiceBeacon != null) && (cacheServiceBeacon.size() != 0)) {
                // The clone keeps the raw reading in history, because beaconInfo.rssi is
                // overwritten with the smoothed value below.
                cacheServiceBeacon.add((BeaconInfo) beaconInfo.clone());
                String spand = "个数:" + (cacheServiceBeacon.size()) + " : ";
                int daisuanMax = 0;
                int daisuanMin = 0;
                // Min and max are seeded from the first reading only when a trimmed mean will be
                // taken. Below ten readings they stay 0 and are never used.
                if (cacheServiceBeacon.size() >= 10) {
                    daisuanMax = cacheServiceBeacon.get(0).rssi;
                    daisuanMin = cacheServiceBeacon.get(0).rssi;
                }
                int beacon2RssiAmount = 0;
                for (BeaconInfo beacon2 : cacheServiceBeacon) {
                    beacon2RssiAmount += beacon2.rssi;
                    spand += (beacon2.rssi + " ");
                    if (beacon2.rssi < daisuanMin) {
                        daisuanMin = beacon2.rssi;
                    }
                    daisuanMax = beacon2.rssi > daisuanMax ? beacon2.rssi : daisuanMax;
                }
                if (cacheServiceBeacon.size() >= 10) {
                    spand += ("\r\n丢弃值:" + daisuanMin + "," + daisuanMax);
                    // The trimmed mean drops one minimum and one maximum. Readings
                    // -60,-62,-58,-70,-61,-59,-60,-63,-57,-60 sum to -610; removing -70 and -57
                    // leaves -483, and -483/8 truncates to -60.
                    beaconInfo.rssi = ((beacon2RssiAmount - daisuanMin) - daisuanMax) / (cacheServiceBeacon.size() - 2);
                } else {
                    // The plain integer mean is used below ten readings, so -60, -64 and -65 give
                    // -189/3 = -63.
                    beaconInfo.rssi = (beacon2RssiAmount) / cacheServiceBeacon.size();
                }

                // tenRssi holds the text built above: the reading count, each reading and, once
                // trimmed, the dropped min and max.
                beaconInfo.tenRssi = spand;

                // Distance is formatted to one decimal place with a dot as the decimal separator.
                // fireNearActions later parses this string with Double.valueOf.
                beaconInfo.distance = String.format(Locale.US, "%.1f", rssiToDistance(beaconInfo.rssi, beaconInfo.measuredPower));
                //达到10个后开始丢弃最早的
                if (cacheServiceBeacon.size() >= 10) {
                    cacheServiceBeacon.remove(0);
                }

                rssiHistory.put(beaconInfo, cacheServiceBeacon);
            } else {
                List<BeaconInfo> list = new ArrayList<>();
                list.add(beaconInfo);
                rssiHistory.put(beaconInfo, list);
            }
            //伪-4   合并扫描到的数据
            if (!retBeacons.contains(beaconInfo)) {
                retBeacons.add(beaconInfo);
            } else {
                //去除，然后添加到最后
                int indexOfBeaconInfo = retBeacons.indexOf(beaconInfo);
                if (indexOfBeaconInfo != -1) {
                    retBeacons.remove(indexOfBeaconInfo);
                    retBeacons.add(beaconInfo);
                }
            }
        }

        return retBeacons;
    }

    /**
     * Estimates distance from rssi and measured power n, returning -1 unless both are negative. A
     * small term from |rssi| cubed mod 10, divided by 150, is added to the 0.96 factor. At rssi
     * -59 and n -59: ratio 1, 205379 mod 10 = 9, da 0.06, giving 1.02. At rssi -70 the ratio is
     * about 1.186 and da is 0, so the far formula gives about 3.2.
     */
    public static double rssiToDistance(final int rssi, final int n) {
        double d = -1.0;
        if (rssi < 0 && n < 0) {
            double currentRssi = Double.parseDouble(String.valueOf(rssi));
            double power1 = currentRssi / n;
            double da = Math.pow(Math.abs(rssi), 3.0) % 10.0 / 150.0;
            if (power1 <= 1) {
                d = Math.pow(power1, 9.98) * (0.96 + da);
            } else {
                double max = Math.max(0D, (0.103 + 0.89978 * Math.pow(power1, 7.5)) * (0.96 + da));
                d = Double.NaN == max ? -1 : max;
            }
        }
        return d;
    }

    /**
     * Handles beacons that dropped out of range. Each one runs the leave actions of its linked
     * user, the device and any group-find. Then each room tied to it is marked not nearby once
     * none of its beacons remain in beaconList. Last, the beacon's action states are updated. A
     * null or empty list does nothing.
     */
    void handleBeaconsLeft(final List<BeaconInfo> beacons) {
        if (beacons == null) {
            return;
        }
        if (beacons.size() == 0) {
            return;
        }
        for (BeaconInfo beacon : beacons) {

            AppLogger.debug("majorId:  " + beacon.majorId + "    离开-----------------------");
            final String userId = BeaconForUserDao.getInstance().getUserId(beacon.uuid, beacon.majorId, beacon.minorId);
            if (!TextUtils.isEmpty(userId)) {
                final List<BeaconActionBean> allActionsOfUserWithIsExecuteAndLeave = BeaconActionDao.getInstance()
                                                                                                    .getAllActionsOfUserWithIsExecuteAndLeave(
                                                                                                              beacon.uuid,
                                                                                                              beacon.majorId,
                                                                                                              beacon.minorId);
                //找我
                fireLeaveActions(beacon, allActionsOfUserWithIsExecuteAndLeave, userId);
            }
            //设备个人
            final List<BeaconActionBean> allActionsOfDeviceWithIsExecuteAndLeave = BeaconActionDao.getInstance()
                                                                                                  .getAllActionsOfDeviceWithIsExecuteAndLeave(
                                                                                                            beacon.uuid,
                                                                                                            beacon.majorId,
                                                                                                            beacon.minorId);
            fireLeaveActions(beacon, allActionsOfDeviceWithIsExecuteAndLeave, null);

            //触发群组找我行为列表
            final List<BeaconActionBean> allActionsOfGroupFindWithIsExecuteAndLeave = BeaconActionDao.getInstance()
                                                                                                     .getAllActionsOfGroupFindWithIsExecuteAndLeave(
                                                                                                               beacon.uuid,
                                                                                                               beacon.majorId,
                                                                                                               beacon.minorId);
            fireLeaveActions(beacon, allActionsOfGroupFindWithIsExecuteAndLeave, null);


            //更新在附近会议室的状态
            List<String> roomIds = BeaconForNearFieldRoomDao.getInstance()
                                                            .getRoomJids(beacon.uuid, beacon.majorId, beacon.minorId);
            if (roomIds != null && roomIds.size() > 0) {
                for (String roomJid : roomIds) {
                    // The room stays nearby while another of its beacons is still in beaconList;
                    // it is updated and a broadcast is sent only when none remain.
                    if (!hasBeaconInRoom(roomJid)) {
                        //不包含  就把此会议室标记为不在附近
                        NearFieldRoomDao.getInstance().updateNearbyWithRoomJid(roomJid, 0);
                        BroadcastFilters.sendNearFieldRoomUpdate(this);
                        NearFieldRoom nearFieldRoom = NearFieldRoomDao.getInstance()
                                                                      .getNearFieldRoomWirhRoomJid(roomJid);
                        quitStaleRoom(nearFieldRoom);
                    }
                }
            }
            BeaconActionDao.getInstance().updateActionStateOnLeave(beacon.uuid, beacon.majorId, beacon.minorId);
        }
    }

    //是否包含某个会议室里某个Uuid 指定对象
    private synchronized boolean hasBeaconInRoom(String roomJid) {
        if (TextUtils.isEmpty(roomJid)) {
            return false;
        }
        List<BeaconForNearFieldRoom> beaconForNearFieldRoom = BeaconForNearFieldRoomDao.getInstance()
                                                                                        .getBeaconForNearFieldRoom(
                                                                                                  roomJid);
        if ((beaconForNearFieldRoom == null || beaconForNearFieldRoom.size() <= 0) || (beaconList == null || beaconList
                                                                                                                  .size() <= 0)) {
            return false;
        }
        for (BeaconForNearFieldRoom beaForNearFieldRoom : beaconForNearFieldRoom) {
            for (BeaconInfo beaconInfo : beaconList) {
                //对比具体的对象
                if ((beaForNearFieldRoom.getUuid().equalsIgnoreCase(beaconInfo.uuid))
                          && (beaForNearFieldRoom.getMajorId().equals(beaconInfo.majorId))
                          && (beaForNearFieldRoom.getMinorId().equals(beaconInfo.minorId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Quits a room only if it is marked not nearby, has not been joined in the chat view, and more
     * than 180 seconds have passed since quitTime (in seconds). With quitTime 1000, a time of 1181
     * sends the request and 1180 does not.
     */
    private void quitStaleRoom(NearFieldRoom nearFieldRoom) {

        if (nearFieldRoom != null) {
            if (nearFieldRoom.getIsNearby() == 0) {
                if (nearFieldRoom.getIsJoinChatView() == 0) {
                    long currentTimes = System.currentTimeMillis() / 1000;
                    long quitTime = nearFieldRoom.getQuitTime();
                    final long methodQuitTime = currentTimes - quitTime;
                    //三分钟
                    long timesHalfHour = 60 * 3;
                    if (methodQuitTime > timesHalfHour) {
                        sendQuitRoomRequest(nearFieldRoom.getRoomId(), AppUtils.getApp().currentUser.getUserId());
                        BroadcastFilters.sendNearFieldRoomUpdate(this);
                    }
                }
            }
        }
    }

    /**
     * Posts the access token, room id and user id to the configured quit-room URL, and does
     * nothing if either id is empty. Both result listeners receive this service.
     */
    private void sendQuitRoomRequest(String roomId, final String userId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        final Map<String, String> map = new HashMap();
        map.put("access_token", AppUtils.getApp().accessToken);
        map.put("roomId", roomId);
        map.put("userId", userId);
        final StringJsonObjectRequest<Void> stringJsonObjectRequest = new StringJsonObjectRequest(AppUtils.getApp()
                                                                                                          .getConfig().quitRoomUrl, new BeaconErrorListener(
                                                                                                              this), new BeaconRegisterListener(this), Void.class, map);
        // The tag is derived from this service's hash code, so requests from the same instance
        // share one tag.
        requestQueue.addDefaultRequest(Integer.toHexString(this.hashCode()) + "@", stringJsonObjectRequest);
    }

    /**
     * 离开时 newCreatedBeacon 为空
     */
    private synchronized void executeAction(final BeaconActionBean beaconActionBean, final String rssiMsg,
                                            final BeaconInfo newCreatedBeacon) {
        String distanceMsg;
        if (newCreatedBeacon == null) {
            distanceMsg = " 设备距离:设备丢失执行";
        } else {
            distanceMsg = " 设备距离:" + newCreatedBeacon.distance;
        }
        if (beaconActionBean == null || beaconActionBean.getIsExecute() == 0) {
            return;
        }
        //在关闭所有行为的情况下，仍可执行 actionId 为 5 的行为
        final boolean closeAllActions = AppPrefs.getInstance(this).isCloseAllActions(false);
        if (closeAllActions && beaconActionBean.getActionId() != 5) {
            return;
        }
        try {

            boolean isSentNotify = true;

            String approachMessage = beaconActionBean.getIsNearOrLeave() == 1 ? AppUtils.getString2(R.string.when_close_to_me) : AppUtils.getString2(R.string.when_leave_me);
            String radiusMessage = beaconActionBean.getIsNearOrLeave() == 1 ? AppUtils.getString2(R.string.mater_inner) : AppUtils.getString2(R.string.mater_outer);
            // The title joins the owner name, a localized near or leave phrase, the threshold
            // distance and a localized inside or outside word. A group-find beacon replaces it
            // with the name plus a "found for you nearby" text.
            String displayTeitle = rssiMsg + approachMessage + beaconActionBean.getDistance() + radiusMessage;
            String groupfindId = "";
            boolean ifFindMe = false;
            if (newCreatedBeacon != null) {
                BeaconForGroupFind beaconForGroupFind = BeaconForGroupFindDao.getInstance()
                                                                             .getBeaconForGroupFind(
                                                                                       newCreatedBeacon.uuid,
                                                                                       newCreatedBeacon.majorId,
                                                                                       newCreatedBeacon.minorId);
                if (beaconForGroupFind != null) {
                    groupfindId = beaconForGroupFind.getGroupFindId();
                    ifFindMe = true;
                }
            }
            //在标题行添加：的附近为您找到：
            if (ifFindMe) {
                displayTeitle = rssiMsg + getString(R.string.nearby_for_you);
            }
            // isSentNotify starts true, and each branch that runs its action sets it false so that
            // consumeDisposableAction is reached.
            switch (beaconActionBean.getActionId()) {
                case 0:
                    final String actionContent = beaconActionBean.getActionContent();
                    if (ifFindMe) {
                        showGroupFindNotification(displayTeitle, groupfindId, actionContent+distanceMsg);
                        isSentNotify = false;
                    } else {
                        showNotification(displayTeitle, actionContent + distanceMsg);
                        isSentNotify = false;
                    }
                    break;
                case 1:
                    // Music is handed to BeaconActionSender on the small thread pool together with
                    // the title and distance text; no notification is posted here.
                    final String musicName = AppStorage.getFileNameWithoutExtension(beaconActionBean.getActionContent());

                    final String actionContent2 = AppUtils.getString2(R.string.device_play_music) + musicName;

                    ThreadPoolHolder.getSmallPool()
                                    .execute(new BeaconActionSender(this, displayTeitle, actionContent2, distanceMsg, beaconActionBean));
                    isSentNotify = false;
                    break;
                case 2:
                    // The call is placed before the notification is shown; a failure here skips
                    // both the notification and consuming the action.
                    dialPhone(beaconActionBean.getTelephone());
                    String closeNotifyBeansMsg = AppUtils.getString2(R.string.device_call_phone) + beaconActionBean.getTelephone();
                    if (ifFindMe) {
                        showGroupFindNotification(displayTeitle, groupfindId, closeNotifyBeansMsg +distanceMsg);
                        isSentNotify = false;
                    } else {
                        showNotification(displayTeitle, closeNotifyBeansMsg +distanceMsg);
                        isSentNotify = false;
                    }
                    break;
                case 3:
                    // The same action content is used as the SMS body and as the notification
                    // text.
                    sendSms(beaconActionBean.getTelephone(), beaconActionBean.getActionContent());
                    final String actionContent3 = beaconActionBean.getActionContent();
                    if (ifFindMe) {
                        showGroupFindNotification(displayTeitle, groupfindId, actionContent3 +distanceMsg);
                        isSentNotify = false;
                    } else {
                        showNotification(displayTeitle, actionContent3 +distanceMsg);
                        isSentNotify = false;
                    }
                    break;
                case 4:
                    openApp(beaconActionBean.getActionContent());
                    String closeNotifyOpenApp = AppUtils.getString2(R.string.device_open_app) + InstalledApps.getAppLabel(beaconActionBean.getActionContent());
                    if (ifFindMe) {
                        showGroupFindNotification(displayTeitle, groupfindId, closeNotifyOpenApp + distanceMsg);
                        isSentNotify = false;
                    } else {
                        showNotification(displayTeitle, closeNotifyOpenApp + distanceMsg);
                        isSentNotify = false;
                    }
                    break;
                case 5:
                    // A URL action is opened only if the beacon has no linked party. Under the
                    // close-all switch, which lets action 5 through the gate above, an unlinked
                    // beacon returns here. A linked beacon leaves isSentNotify true, so its
                    // one-shot action is not consumed.
                    final String clickActionPartyId = BeaconForPartyDao.getInstance()
                                                                       .getPartyId(beaconActionBean.getUuid(),
                                                                                   beaconActionBean.getMajorId(), beaconActionBean.getMinorId());
                    //设备未关联聚会时才打开网址
                    if (TextUtils.isEmpty(clickActionPartyId)) {
                        if (closeAllActions) {
                            return;
                        }
                        openUrl(beaconActionBean.getActionContent());
                        String closeNotifyOpenUrl = AppUtils.getString2(R.string.device_open_website) + beaconActionBean
                                  .getActionContent();
                        if (ifFindMe) {
                            showGroupFindNotification(displayTeitle, groupfindId, closeNotifyOpenUrl + distanceMsg);
                            isSentNotify = false;
                        } else {
                            showNotification(displayTeitle, closeNotifyOpenUrl + distanceMsg);
                            isSentNotify = false;
                        }
                    }
                    break;
                case 6:
                    // Action content must be an integer volume index; a non-number throws and is
                    // caught below.
                    setAllStreamVolume(beaconActionBean.getActionContent());
                    String closeNotifyVolume = AppUtils.getString2(R.string.device_volume) + beaconActionBean.getActionContent();
                    if (ifFindMe) {
                        showGroupFindNotification(displayTeitle, groupfindId, closeNotifyVolume + distanceMsg);
                        isSentNotify = false;
                    } else {
                        showNotification(displayTeitle, closeNotifyVolume + distanceMsg);
                        isSentNotify = false;
                    }
                    break;
                case 7:
                        // Ids 7, 8 and any unknown id do nothing, yet are still consumed if marked
                        // one-shot.
                        isSentNotify = false;
                    break;
                case 8:
                        isSentNotify = false;
                    break;
                default:
                    isSentNotify = false;
                    break;

            }
            if (!isSentNotify) {
                consumeDisposableAction(beaconActionBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same volume index to the voice call, system, ring, music and alarm streams. Each
     * stream has its own try, so a failure on one stream does not stop the rest. Flags 0 show no
     * volume UI.
     */
    private void setAllStreamVolume(final String name) {
        final int targetStreamVolume = Integer.valueOf(name);
        final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, targetStreamVolume, 0);//电话声音
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, targetStreamVolume, 0);//系统声音
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, targetStreamVolume, 0);//铃声
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetStreamVolume, 0);//音乐声音
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, targetStreamVolume, 0);//闹钟声音
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(final String actionContent) {
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(actionContent));
        // A service has no activity task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openApp(final String actionContent) {
        InstalledApps.launchApp(actionContent);
    }

    private void sendSms(final String telephone, final String actionContent) {
        SmsManager smsmanager = SmsManager.getDefault();
        // Texts longer than 70 characters are split by divideMessage and each part is sent as its
        // own message; no sent or delivery intents are passed.
        if (actionContent.length() > 70) {
            final List<String> divideMessage = smsmanager.divideMessage(actionContent);
            for (String message : divideMessage) {
                smsmanager.sendTextMessage(telephone, null, message, null, null);
            }
        } else {
            smsmanager.sendTextMessage(telephone, null, actionContent, null, null);
        }
    }

    private void dialPhone(final String telephone) {
        // ACTION_CALL places the call directly rather than opening the dialer, and needs the
        // CALL_PHONE permission.
        final Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + telephone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Posts a plain notification whose tap intent is empty. Defaults -1 turns on sound, vibration
     * and lights.
     */
    private void showNotification(final String displayTeitle, final String tip) {
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(AppUtils.getApp(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        final Notification notification = new NotificationCompat.Builder(this).setAutoCancel(true)
                                                        .setContentIntent(pendingIntent)
                                                        .setContentInfo(String.valueOf(1))
                                                        .setContentTitle(displayTeitle)
                                                        .setContentText(tip)
                                                        .setDefaults(-1)
                                                        .setSmallIcon(R.drawable.notification_icon)
                                                        .setTicker(displayTeitle)
                                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(tip))
                                                        .setDefaults(-1)
                                                        .build();
        // A random id keeps each notification separate instead of replacing the previous one.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    //进入了具体的Action
    void handleBeaconsEntered(final List<BeaconInfo> beacons) {
        if (beacons == null) {
            return;
        }
        if (beacons.size() == 0) {
            return;
        }
        for (BeaconInfo beacon : beacons) {
            notifyBeaconEntered(beacon);
            BeaconActionDao.getInstance().updateActionStateOnIn(beacon.uuid, beacon.majorId, beacon.minorId);
        }
    }

    /**
     * 对于具体Beacon的操作
     */
    private void notifyBeaconEntered(final BeaconInfo beacon) {
        // Runs off the calling thread, so this returns before the task has done anything.
        ThreadPoolHolder.getDefaultPool().execute(new GroupFindTask(this, beacon));
    }

    /**
     * Opens MainActivity with a bundle under "eventId" holding "groupfindId". All these
     * notifications use request code 0 with FLAG_UPDATE_CURRENT, so they share one PendingIntent
     * whose extras are replaced each time. Tapping any of them therefore delivers the most
     * recently posted id.
     */
    private void showGroupFindNotification(final String tip, final String groupfindEventId, final String content) {
        Intent intent = new Intent(AppUtils.getApp(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("groupfindId", groupfindEventId);
        intent.putExtra("eventId", bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                                                                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder d = new NotificationCompat.Builder(AppUtils.getApp());
        d.setContentTitle("" + tip).setTicker("" + tip).setContentIntent(pendingIntent).setSmallIcon(R.drawable.notification_icon).setContentText(content).setAutoCancel(true).setDefaults(-1);
        final Random random = new Random();
        ((NotificationManager) AppUtils.getApp().getSystemService(NOTIFICATION_SERVICE)).notify(random.nextInt(), d.build());
    }

    public List<BeaconInfo> getBeaconList() {
        // Returns the live list rather than a copy.
        return beaconList;
    }

    /**
     * Wraps the track, the text and the current time in a MusicInfo and queues it on the shared
     * player, which onDestroy stops.
     */
    void playMusic(String actionContent, String tip, String distance) {
        MusicInfo musicInfo = new MusicInfo(actionContent, tip, distance, System.currentTimeMillis());
        MusicPlayer.getInstance().enqueue(musicInfo);
    }

    private void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        // Only ButtonId 2 is acted on in ButtonBroadcastReceiver.
        intentFilter.addAction("com.notifications.intent.action.ButtonClick");
        registerReceiver(buttonReceiver, intentFilter);
    }

    private void registerQuitRoomReceiver() {
        quitRoomReceiver = new QuitRoomReceiver();
        quitRoomReceiver.service = this;
        final IntentFilter intentFilter = new IntentFilter("com.belrenia.bealinks.action.nearFieldRoom.quitRoom");
        // Only this app may send it: the room and user ids in the intent are sent to the server.
        if (Build.VERSION.SDK_INT >= 33) {
            // Receivers registered this way cannot be reached by other apps.
            registerReceiver(quitRoomReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the sender must hold this app-defined permission instead.
            registerReceiver(quitRoomReceiver, intentFilter, getPackageName() + ".permission.QUIT_ROOM", null);
        }
    }

    /**
     * Binder for in-process clients; it exposes this exact service instance.
     */
    public class LocalBinder extends Binder {
        public BeaconService getService() {
            //返回服务的引用，供外界访问该服务
            return BeaconService.this;
        }
    }

    /**
     * STATE_ON starts ranging. STATE_OFF stops advertising the user's own beacon and resets stored
     * room and action states. It then stops ranging and tells listeners to clear their beacons.
     * Intermediate states, and a missing extra (read as -1), are ignored.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
            switch (intExtra) {
                case BluetoothAdapter.STATE_ON:
                    startBeaconScan();
                    AppLogger.debug("蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    AppLogger.debug("蓝牙关闭");
                    final BeaconInfo beaconInfo = AppUtils.getApp().currentUser.getBeacon();
                    if ((beaconInfo != null) && !TextUtils.isEmpty(beaconInfo.uuid) && !TextUtils.isEmpty(beaconInfo.majorId) && !TextUtils
                              .isEmpty(beaconInfo.minorId)) {
                        try {
                            BeaconAdvertiser.getInstance().stopAdvertising();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //更新当前内存中的数据，以及广播所有会议室的状态
                    NearFieldRoomDao.getInstance().initializeNeaby();
                    BroadcastFilters.sendNearFieldRoomUpdate(BeaconService.this);
                    //更新当前活跃行为的状态
                    BeaconActionDao.getInstance().updateAllActionsState();
                    // beaconManager is null after onDestroy, so the check prevents a dereference
                    // on a late broadcast.
                    if (beaconManager != null) {
                        beaconManager.stopRanging();
                    }
                    //通知监听者清空当前状态
                    ListenerManager.getInstance().notifyBeaconsCleared();
                    break;
            }
        }
    }

    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public synchronized void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.notifications.intent.action.ButtonClick")) {
                final int buttonId = intent.getIntExtra("ButtonId", 0);
                switch (buttonId) {
                    case 2:
                        MusicPlayer.getInstance().playNext();
                        break;
                }
            }
        }
    }

    /**
     * Quits a room on request using the room id and user id from the intent. The room must exist,
     * must not be joined in the chat view, and must have a quitTime more than 180 seconds old.
     * Unlike quitStaleRoom, it does not check the nearby flag.
     */
    private class QuitRoomReceiver extends BroadcastReceiver {
        /**
         * Set by registerQuitRoomReceiver before registration, so it is non-null whenever
         * onReceive runs.
         */
        BeaconService service;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String quitRoomJiD = intent.getStringExtra("quitRoomJiD");
            final String quitRoomUserId = intent.getStringExtra("quitRoomUserId");

            if ((!TextUtils.isEmpty(quitRoomJiD)) && (!TextUtils.isEmpty(quitRoomUserId))) {
                NearFieldRoom nearFieldRoom = NearFieldRoomDao.getInstance()
                                                              .getNearFieldRoomWirhRoomJid(quitRoomJiD);
                if ((nearFieldRoom != null) && (nearFieldRoom.getIsJoinChatView() == 0)) {
                    final long currentTimes = System.currentTimeMillis() / 1000;
                    final long quitTime = nearFieldRoom.getQuitTime();
                    final long methodQuitTime = currentTimes - quitTime;
                    //三分钟
                    final long timesHalfHour = 60 * 3;
                    if (methodQuitTime > timesHalfHour) {
                        service.sendQuitRoomRequest(nearFieldRoom.getRoomId(), quitRoomUserId);
                        BroadcastFilters.sendNearFieldRoomUpdate(service);
                    }
                }
            }

        }
    }
}
