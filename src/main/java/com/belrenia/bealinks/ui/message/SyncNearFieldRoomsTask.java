/*
 * Runs as a background job for the near-field room screen. It sends the detected beacons to the
 * server and processes each returned room: the local near-field room record is loaded or created,
 * flagged as nearby and saved. It also saves one beacon-to-room binding for each beacon the room
 * lists, then clears the activity's beaconsShown flag after a non-empty reply.
 */
package com.belrenia.bealinks.ui.message;

import android.os.SystemClock;

import com.belrenia.bealinks.bean.device.BeaconForNearFieldRoom;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.converter.RoomConverter;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.h.beacon.BeaconRoomsRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * Fetches rooms for the given beacons, marks them nearby in the local table with their beacons,
 * and retries after 3 s on failure.
 */
class SyncNearFieldRoomsTask implements Runnable {
    final NearFieldRoomActitivty activity;
    final List rooms;

    SyncNearFieldRoomsTask(NearFieldRoomActitivty activity, List rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        // 访问接口
        BeaconRoomsRequest request = new BeaconRoomsRequest(rooms);
        try {
            // requestCached is called with 0 and true. A null or empty reply leaves both tables
            // and beaconsShown untouched.
            List<MucRoom> roomLists = (List<MucRoom>) request.requestCached(0, true);
            if (roomLists != null && roomLists.size() > 0) {
                for (MucRoom mucRoom : roomLists) {
                    NearFieldRoom nearFieldRoom = NearFieldRoomDao.getInstance().
                            getNearFieldRoomWirhRoomJid(mucRoom.getJid());
                    // An existing record is reused so its stored fields are kept; only a room
                    // missing from the table is built from the server's data.
                    if (nearFieldRoom == null) {
                        nearFieldRoom = RoomConverter.toNearFieldRoom(mucRoom);
                    }

                    // The nearby flag is set to 1 on both reused and newly built records before
                    // they are saved.
                    nearFieldRoom.setIsNearby(1);
                    NearFieldRoomDao.getInstance().createOrUpdateData(nearFieldRoom);
                    if (mucRoom.getBeacons() != null) {
                        for (BeaconInfo beacon : mucRoom.getBeacons()) {
                            // Each binding pairs the room's jid and id with one beacon's uuid,
                            // major id and minor id, so a room with two beacons produces two
                            // bindings.
                            BeaconForNearFieldRoom binding = new BeaconForNearFieldRoom();
                            binding.setRoomJid(mucRoom.getJid());
                            binding.setRoomId(mucRoom.getId());
                            binding.setUuid(beacon.uuid);
                            binding.setMajorId(beacon.majorId);
                            binding.setMinorId(beacon.minorId);
                            BeaconForNearFieldRoomDao.getInstance().createOrUpdateData(binding);
                        }
                    }
                }
                activity.beaconsShown = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The 3 s sleep blocks only this worker thread. The retry passes the same beacon list
            // back to the activity.
            SystemClock.sleep(3000);
            AppUtils.runOnMainThread(new SyncRetryTask(this));
        }

    }
}
