/*
 * Called once FriendDao has stored the downloaded followed users. It marks that part of the
 * download as state 2 on the activity and lets the activity check whether every part is done.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.db.dao.OnCompleteListener;

class FriendDownloadCompleteListener implements OnCompleteListener {


    final FriendDownloadListener parent;

    FriendDownloadCompleteListener(FriendDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        parent.activity.attentionUsersState = 2;
        parent.activity.finishIfAllLoaded();
    }
}
