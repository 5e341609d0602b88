/*
 * Opens the screen for a tapped row of the friend list. A fixed set of user ids each maps to its
 * own activity, and any other id opens the basic info screen for that user. For the "10001" row it
 * also broadcasts an unread-count update and zeroes the row's unread count before the screen
 * opens.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.device.AddDeviceActivity;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.event.AddEventActivity;
import com.belrenia.bealinks.ui.find.AddFriendActivity;
import com.belrenia.bealinks.ui.message.ChatActivity;
import com.belrenia.bealinks.ui.message.NewFriendActivity;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendFragment fragment;

    FriendItemClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As in the blacklist, the row id is used as the index into friendEntries.
        Friend friend = fragment.friendEntries.get((int) id).getData();
        Intent intent;
        // Ids are compared as exact strings; these are the same ids that
        // FriendItemLongClickListener excludes from the options dialog.
        if (friend.getUserId().equals("10001")) {
            intent = new Intent(fragment.getActivity(), NewFriendActivity.class);
            FriendChangeBroadcaster.sendMsgNumUpdate(fragment.getActivity(), false, friend.getUnReadNum());  // 当点击新的朋友项目时，设置所有从对方过来的未读消息数为零
            friend.setUnReadNum(0);
            fragment.adapter.notifyDataSetChanged();             // 设置完毕之后，重新设置显示未读消息数
        } else if (friend.getUserId().equals("8888")) {
            intent = new Intent(fragment.getActivity(), ChatActivity.class);
            // Only this entry passes the whole Friend object; the other fixed entries start their
            // screens with no extras.
            intent.putExtra("friend", friend);
        } else if (friend.getUserId().equals("10006")) {
            intent = new Intent(fragment.getActivity(), AddFriendActivity.class);
        } else if (friend.getUserId().equals("10007")) {
            intent = new Intent(fragment.getActivity(), AddDeviceActivity.class);
        } else if (friend.getUserId().equals("10008")) {
            intent = new Intent(fragment.getActivity(), AddEventActivity.class);
        } else if (friend.getUserId().equals("10009")) {
            intent = new Intent(fragment.getActivity(), MyChatRoomActivity.class);
        } else if (friend.getUserId().equals("10010")) {
            intent = new Intent(fragment.getActivity(), MyDeviceActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), BasicInfoActivity.class);
            // Every id not matched above is opened by user id under the "userId" extra.
            intent.putExtra("userId", friend.getUserId());
        }
        fragment.startActivity(intent);

    }
}
