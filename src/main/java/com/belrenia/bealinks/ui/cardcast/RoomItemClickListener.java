/*
 * Opens a tapped chat room. If the current user already has a Friend row keyed by the room's jid,
 * it opens the group chat directly; otherwise it calls updateRoomRole first.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final MyChatRoomActivity activity;

    RoomItemClickListener(MyChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the click position directly as an index into rooms, so list positions must line up
        // with that list, with no header rows in between.
        MucRoom room = activity.rooms.get(position);
        String userId = AppUtils.getApp().currentUser.getUserId();

        if (FriendDao.getInstance().getFriend(userId, room.getJid()) == null) {
            activity.updateRoomRole(room, userId);
        } else {
            activity.openGroupChat(room.getJid(), room.getName());
        }
    }
}
