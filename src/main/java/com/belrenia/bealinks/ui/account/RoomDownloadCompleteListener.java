/*
 * Called once FriendDao has stored the downloaded rooms. It marks the room part as state 2 on the
 * activity and lets the activity check whether every part is done.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.db.dao.OnCompleteListener;

class RoomDownloadCompleteListener implements OnCompleteListener {

    final RoomDownloadListener parent;

    RoomDownloadCompleteListener(RoomDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        parent.activity.mucRoomState = 2;
        parent.activity.finishIfAllLoaded();
    }
}
