/*
 * Lets the user pick bound beacon devices, name a group chat, and create that chat room for them.
 * The core service first creates the room and returns its JID. The room, the selected beacons and
 * the default area and location are then serialized into `roomRequest`, and a `CreateRoomTask`
 * sends it on a pool thread. On success, `saveAndOpenRoom` stores the room, one binding per
 * beacon, a friend entry and a notice message, then opens the chat screen. `selectedBeacons` is
 * shared by the request and by the later binding step, so the selection must not change while the
 * request is in flight.
 */
package com.belrenia.bealinks.beaconroom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.bean.device.BeaconForNearFieldRoom;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoomForBeacon;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.broadcast.ChatListBroadcast;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.converter.RoomConverter;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.h.beacon.MucRoomForBeaconRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.groupchat.SelectDevicesActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 为选中的设备创建群聊.
 */
public class BeaconRoomPresenter {

    SelectDevicesActivity activity;
    /**
     * Every beacon shown on the selection screen; it is replaced wholesale by `setAllBeacons` and
     * refilled in place by `loadBeacons`.
     */
    private List<BeaconInfo> allBeacons;
    /**
     * The subset flagged `isSelect`; it is read when the request is built and again when bindings
     * are saved.
     */
    private List<BeaconInfo> selectedBeacons;
    /**
     * Created on the first `createRoom` call and reused after that; `CreateRoomTask` reads the
     * JSON that `createRoom` stored in it.
     */
    MucRoomForBeaconRequest roomRequest;
    /**
     * Shown by `createRoom` before the background request; `CreateRoomSuccessTask` or
     * `CreateRoomFailTask` dismisses it on the main thread.
     */
    public ProgressDialog progressDialog;
    public Callback callback;

    public BeaconRoomPresenter(SelectDevicesActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // Built once here with both boolean flags false, then reused for every create attempt.
        progressDialog = ProgressDialogUtil.createProgressDialog(
                activity, null,
                activity.getString(R.string.please_wait), false, false);
        initLists();
    }

    /**
     * Both lists are created together, so after this call neither is null.
     */
    private void initLists() {
        if (allBeacons == null) {
            allBeacons = new ArrayList<BeaconInfo>();
            selectedBeacons = new ArrayList<BeaconInfo>();
        }
    }

    /**
     * Takes the caller's list as the new list, then rebuilds the selection from each beacon's
     * `isSelect` flag. For example, 3 beacons with 2 flagged give a selected count of 2.
     */
    public void setAllBeacons(List<BeaconInfo> beacons) {
        allBeacons = beacons;
        selectedBeacons.clear();
        for (BeaconInfo beacon : beacons) {
            if (beacon.isSelect) {
                selectedBeacons.add(beacon);
            }
        }
    }

    public List<BeaconInfo> getAllBeacons() {
        return allBeacons;
    }

    public int getSelectedCount() {
        return selectedBeacons.size();
    }

    public List<BeaconInfo> getSelectedBeacons() {
        return selectedBeacons;
    }

    /**
     * When the database has no beacons, a toast is shown and the previous list is kept. Either way
     * `callback.onRefresh()` runs so the screen redraws.
     */
    public void loadBeacons() {
        List<BeaconInfo> beacons = BeaconInfoDao.getInstance().quryBeaconInfoAll();
        if (beacons == null || beacons.size() == 0) {
            AppUtils.showToastById(R.string.device_not_bing);
            callback.onRefresh();
        } else {
            allBeacons.clear();
            allBeacons.addAll(beacons);
            callback.onRefresh();
        }
    }

    /**
     * Needs at least one selected beacon; otherwise only a toast is shown.
     */
    public void showRoomNameDialog() {
        if (selectedBeacons == null || selectedBeacons.size() == 0) {
            AppUtils.showToastById(R.string.please_select_device);
            return;
        }
        final EditText nameInput = new EditText(activity);
        nameInput.setMaxLines(2);
        nameInput.setLines(2);
        // Caps the room name at 20 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        nameInput.setFilters(filters);
        nameInput.setLayoutParams(new ViewGroup
                .LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.input_group_room_name)
                .setView(nameInput)
                .setPositiveButton(activity.getString(R.string.sure),
                        new RoomNameDialogListener(this, nameInput))
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .create().show();
    }

    /**
     * 创建群聊房间,成功后提交与选中设备的绑定.
     */
    final void createRoom(String nickName, String password, String roomOwnerPassword) {
        // The creator id passed to the core service is the current user's nickname, not the user
        // id.
        String createId = AppUtils.getApp().currentUser.getNickName();
        String roomJid = activity.getCoreService().queryRoom(
                createId, nickName, password, roomOwnerPassword);
        // An empty or null JID from the core service means the room was not created, and nothing
        // is sent to the server.
        if (TextUtils.isEmpty(roomJid)) {
            ToastUtils.showToastResource(activity, R.string.create_room_failed);
        } else {
            MucRoomForBeacon room = new MucRoomForBeacon();
            room.setJid(roomJid);
            room.setName(nickName);
            // The description field carries `roomOwnerPassword`, which the name dialog passes as
            // an empty string.
            room.setDesc(roomOwnerPassword);
            room.setMaxUserSize(200);
            room.setBeacons(selectedBeacons);
            room.setCountryId(Area.getDefaultCountyId());
            Area area = Area.getDefaultProvince();
            if (area != null) {
                room.setProvinceId(area.getId());
            }
            Area city = Area.getDefaultCity();
            Area district = null;
            if (city != null) {
                room.setCityId(city.getId());
                district = Area.getDefaultDistrict(city.getId());
                if (district != null) {
                    room.setCityId(district.getId());
                }
            }
            // A coordinate of exactly 0 is treated as unknown and left unset on the room.
            double lat = AppUtils.getApp().getLocationHelper().getLatitude();
            double lng = AppUtils.getApp().getLocationHelper().getLongitude();
            if (lat != 0) {
                room.setLatitude(lat);
            }
            if (lng != 0) {
                room.setLongitude(lng);
            }
            if (roomRequest == null) {
                roomRequest = new MucRoomForBeaconRequest();
            }
            // The dialog is shown before the task is queued, so it is already visible when the
            // result task dismisses it.
            ProgressDialogUtil.showDialog(progressDialog);
            roomRequest.setPurityJson(JSON.toJSONString(room));
            // The network call runs off the calling thread; its result returns through
            // `CreateRoomSuccessTask` or `CreateRoomFailTask`.
            ThreadPoolHolder.getDefaultPool().execute(new CreateRoomTask(this));
        }
    }


    /**
     * Called on the main thread with the server's room data. It saves everything locally,
     * broadcasts the changes, then opens the chat screen.
     */
    void saveAndOpenRoom(MucRoomForBeacon room) {
        NearFieldRoom bindedRoom = RoomConverter.toNearFieldRoom(room);
        NearFieldRoomDao.getInstance().createOrUpdateData(bindedRoom);
        List<BeaconInfo> beacons = selectedBeacons;
        // One binding row per selected beacon, keyed by room JID and id plus the beacon's uuid,
        // major and minor ids; with no selection, no bindings are written.
        if (beacons != null && beacons.size() > 0) {
            for (BeaconInfo b : beacons) {
                BeaconForNearFieldRoom binding =
                        new BeaconForNearFieldRoom();
                binding.setRoomJid(room.getJid());
                binding.setRoomId(room.getId());
                binding.setUuid(b.uuid);
                binding.setMajorId(b.majorId);
                binding.setMinorId(b.minorId);
                BeaconForNearFieldRoomDao.getInstance().createOrUpdateData(binding);
            }
        }
        BroadcastFilters.sendNearFieldRoomUpdate(activity);
        String myId = AppUtils.getApp().currentUser.getUserId();
        String roomId = room.getId();
        String roomJid = room.getJid();
        String roomName = room.getName();
        String roomDesc = room.getDesc();
        // The room is stored as a friend whose user id is the room JID, so the chat list and
        // `MucChatActivity` address it by that JID.
        Friend friend = new Friend();
        friend.setOwnerId(myId);
        friend.setUserId(roomJid);
        friend.setNickName(roomName);
        friend.setDescription(roomDesc);
        friend.setRoomFlag(1);
        friend.setRoomId(roomId);
        friend.setRoomCreateUserId(myId);
        friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
        ChatListBroadcast.sendMucGroupUpdate(AppUtils.getApp());
        MucRoom simple = new MucRoom();
        simple.setId(roomId);
        simple.setJid(roomJid);
        simple.setName(roomName);
        simple.setDesc(roomDesc);
        simple.setUserId(myId);
        simple.setTimeSend(DateFormatUtils.currentTimeSeconds());
        Log.d("roamer", "reason:" + JSON.toJSONString(simple));
        // A local notice of type 9 announces that the current user created the room; the send time
        // is in seconds.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTimeSend(
                (int) (System.currentTimeMillis() / 1000));
        chatMessage.setContent(
                AppUtils.getApp().currentUser.getNickName() + AppUtils.getString2(R.string.create_muc_room_notice));
        // A random UUID with its dashes removed gives a 32-character packet id.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setType(9);
        ChatMessageDao.getInstance().saveNewNearFieldChatMessage(myId, friend.getUserId(), chatMessage);
        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        FriendChangeBroadcaster.sendMsgNumReset(AppUtils.getApp());
        Intent intent = new Intent(activity, MucChatActivity.class);
        intent.putExtra("userId", room.getJid());
        intent.putExtra("nickName", room.getName());
        intent.putExtra("isGroupChat", true);
        activity.startActivity(intent);
        // Finishing the selection screen means Back from the new chat does not return to it.
        activity.finish();
    }

    /**
     * Implemented by the screen; `loadBeacons` calls it after every load, whether or not any
     * beacons were found.
     */
    public interface Callback {
        void onRefresh();
    }
}
