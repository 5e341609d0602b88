/*
 * Callback for new-friend messages. One method is notified with a client id and a count, and the
 * other handles a message and returns a boolean.
 */
package com.belrenia.bealinks.listener.callback;

import com.belrenia.bealinks.bean.message.NewFriendMessage;

public interface NewFriendListener {

	public void onNewFriendMessage(final String clientId, final NewFriendMessage newFriendMeg, final int number);

	public boolean handleNewFriend(final NewFriendMessage newFriendMeg);
}
