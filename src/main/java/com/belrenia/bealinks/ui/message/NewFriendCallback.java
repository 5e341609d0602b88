/*
 * Forwards adapter row actions to the activity: an accept passes the row position to acceptFriend,
 * and removal from the blacklist passes it to followUser.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.adapter.NewFriendAdapter;

class NewFriendCallback implements NewFriendAdapter.NewFriendListener {
    final NewFriendActivity activity;

    NewFriendCallback(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(int position) {
        this.activity.acceptFriend(position);
    }

    @Override
    public void onRemoveFromBlacklist(int position) {
        this.activity.followUser(position);
    }
}
