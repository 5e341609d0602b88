/*
 * Runs on the main thread for notifyPartyMessage. Every party listener gets the message; when none
 * handled it and its type is 700, the fixed user 10011 is marked unread for the owner with a count
 * update of 1. A UI refresh broadcast is sent regardless of the outcome.
 */
package com.belrenia.bealinks.listener;

import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.listener.callback.PartyListener;
import com.belrenia.bealinks.util.AppUtils;

class PartyMessageTask implements Runnable{
    final ListenerManager manager;

    final PartyMessage partyMessage;
    final String ownerId;
    PartyMessageTask(ListenerManager manager,PartyMessage partyMessage,
                     String ownerId){
        this.manager = manager;
        this.partyMessage = partyMessage;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        boolean handled = false;
        // Every listener is called in registration order, even after one returns true.
        for (PartyListener listener : manager.partyMessageListeners) {
            if (listener.handlePartyMessage(partyMessage))
                handled = true;
        }
        if (!handled && partyMessage.getType() == 700) {
            FriendDao.getInstance().markUserMessageUnRead(ownerId,
                    "10011");
            FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(),
                    true, 1);
        }

        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
    }
}
