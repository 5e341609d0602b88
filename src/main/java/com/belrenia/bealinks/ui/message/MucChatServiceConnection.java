/*
 * Binds MucChatActivity to CoreService and clears the service reference on disconnect. When
 * connected, it stores the service and, for a group chat, looks up the room's Friend record,
 * falling back to the near-field room table converted to a Friend. If either record is found, it
 * sends the room command with the user's nickname and the record's last send time. When
 * messageTransfer is set, it then resends the forwarded message.
 */
package com.belrenia.bealinks.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.converter.RoomFriendConverter;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.xmpp.CoreService;

class MucChatServiceConnection implements ServiceConnection {
    final MucChatActivity activity;

    MucChatServiceConnection(MucChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.coreService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CoreService.LocalBinder binder = (CoreService.LocalBinder) service;
        activity.coreService = binder.getService();
        if (activity.coreService != null) {
            if (activity.isGroupChat) {
                Friend friend = FriendDao.getInstance().getFriend(activity.myUserId, activity.userId);
                if (friend == null) {
                    friend = RoomFriendConverter.toFriend(NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(activity.userId));
                }
                if (friend != null) {
                    // When neither table holds the room, no room command is sent and no forwarded
                    // message is resent.
                    activity.coreService.sendRoomCommand(activity.userId, activity.myNickName, friend.getTimeSend());
                    if (activity.messageTransfer) {
                        activity.onResendMessage(activity.chatMessage);
                    }
                }

            }
        }
    }
}
