/*
 * Handles the swipe-menu buttons on a conversation row: index 0 deletes the conversation and any
 * other index does nothing. Deletion sends the row's unread count to the main screen badge, drops
 * the row from the fragment's visible and full lists, and clears the stored messages for the
 * current user and this friend.
 */
package com.belrenia.bealinks.ui.message;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.AppUtils;

class MessageMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MessageFragment fragment;

    MessageMenuListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The friend is read before the switch, so the position must be valid in visibleItems even
        // for button indexes that do nothing.
        Friend friend = (Friend) fragment.visibleItems.get(position).getData();
        switch (index) {

            case 0:
                String userId = AppUtils.getApp().currentUser.getUserId();
                if (friend.getUnReadNum() > 0) {
                    // 更新主界面未读数
                    FriendChangeBroadcaster.sendMsgNumUpdate(fragment.getActivity(), false, friend.getUnReadNum());
                }

                // The same model instance is removed from both lists so that the filtered and full
                // lists stay consistent.
                SortModel sortModel = fragment.visibleItems.get(position);
                fragment.visibleItems.remove(sortModel);
                fragment.allItems.remove(sortModel);
                fragment.adapter.notifyDataSetChanged();
                FriendDao.getInstance().resetFriendMessage(userId, friend.getUserId());
                ChatMessageDao.getInstance().deleteMessageTable(userId, friend.getUserId());


                break;
            default:
                break;
        }
        // Returning false lets the swipe menu close after the click, following the library's
        // listener contract.
        return false;
    }
}
