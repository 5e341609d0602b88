/*
 * Defers sending an invite: it captures a friend and a message and, when run, passes both to
 * presenter.sendInvite on whatever thread executes it.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.Friend;

class ShareToFriendRunnable implements Runnable {
    ShareToFriendRunnable(EventInfoPresenter presenter, Friend friend, String message) {
        this.presenter = presenter;
        this.friend = friend;
        this.message = message;
    }

    @Override
    public void run() {
        presenter.sendInvite(friend, message);
    }

    final EventInfoPresenter presenter;
    final Friend friend;
    final String message;
}
