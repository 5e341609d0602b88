/*
 * Deletes one conversation row from the message list when its delete button is clicked. A
 * one-to-one chat (roomFlag 0) has its unread count sent to the main screen badge, is removed from
 * the fragment's visible and full lists, and has its stored messages reset and dropped. A room
 * entry is handed to the fragment's deleteRoom instead.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.AppUtils;

class DeleteFriendClickListener implements View.OnClickListener {
    final MessageFragment.MessageAdapter holder;
    final Friend friend;
    final int position;

    DeleteFriendClickListener(MessageFragment.MessageAdapter holder, Friend friend, int position) {
        this.holder = holder;
        this.friend = friend;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String userId = AppUtils.getApp().currentUser.getUserId();
        if (friend.getRoomFlag() == 0) {
            if (friend.getUnReadNum() > 0) {
                // 更新主界面未读数
                FriendChangeBroadcaster.sendMsgNumUpdate(holder.fragment.getActivity(), false, friend.getUnReadNum());
            }

            // The position is fixed when the listener is built, so it must still index
            // visibleItems at click time. The model is then removed by identity from both lists,
            // which keeps the filtered and unfiltered lists in step.
            SortModel sortModel = holder.fragment.visibleItems.get(position);
            holder.fragment.visibleItems.remove(sortModel);
            holder.fragment.allItems.remove(sortModel);
            holder.fragment.adapter.notifyDataSetChanged();
            // The database changes run after the list refresh and are keyed by the current user
            // and this friend.
            FriendDao.getInstance().resetFriendMessage(userId, friend.getUserId());
            ChatMessageDao.getInstance().deleteMessageTable(userId, friend.getUserId());
        } else {
            holder.fragment.deleteRoom(userId, holder.fragment.visibleItems.get(position));
        }
    }
}
