/*
 * Confirms leaving a room. If the room's userId is the login user, the room is disbanded;
 * otherwise transferOwner is called with the first member's id, then exitRoom runs.
 */
package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.message.MucRoomMember;

class RoomInfoLeaveDialogListener implements DialogInterface.OnClickListener {
    final RoomInfoActivity activity;

    RoomInfoLeaveDialogListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.room.getUserId().equals(this.activity.loginUserId)) {
            this.activity.disbandRoom();
            return;
        }
        // Requires at least one member; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        this.activity.transferOwner(0, ((MucRoomMember) this.activity.members.get(0)).getUserId());
        this.activity.exitRoom();
    }
}
