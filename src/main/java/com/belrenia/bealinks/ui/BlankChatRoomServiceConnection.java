package com.belrenia.bealinks.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.converter.RoomFriendConverter;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.xmpp.CoreService;

/**
 * Binds the chat room screen to CoreService; for a group chat the room is joined as soon as the
 * service is there.
 */
class BlankChatRoomServiceConnection implements ServiceConnection {
    final BlankChatRoomActivity activity;

    BlankChatRoomServiceConnection(BlankChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so coreService has to be checked for null before each use.
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a binder of CoreService's LocalBinder class.
        activity.coreService = ((CoreService.LocalBinder) service).getService();
        // A one-to-one chat needs nothing from the service at connect time.
        if (activity.isGroupChat) {
            // A near-field room has no Friend row of its own, so its table stands in for one.
            Friend friend = FriendDao.getInstance().getFriend(activity.myUserId, activity.toUserId);
            if (friend == null) {
                friend = RoomFriendConverter.toFriend(NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(activity.toUserId));
            }
            // With neither a Friend row nor a near-field room the room is not joined.
            if (friend != null) {
                // History is asked for from the room's last message on, so nothing is fetched twice.
                activity.coreService.sendRoomCommand(activity.toUserId, activity.myNickName, friend.getTimeSend());
            }
        }
    }
}
