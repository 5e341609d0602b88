/*
 * Opens the screen for a tapped conversation and then clears its unread badge. One-to-one rows
 * (roomFlag 0) are routed by user id: 10001, 10011 and 10012 each open their own activity, and any
 * other id opens ChatActivity with the friend as an extra. Room rows open MucChatActivity with the
 * room id, the nickname and a group-chat flag.
 */
package com.belrenia.bealinks.ui.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.util.AppLogger;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;

    FriendItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at this position must be a Friend, or the cast throws.
        Friend friend = (Friend) parent.getItemAtPosition(position);
        Log.d("aa", "friend------------->" + friend.getUserId());
        if (friend.getRoomFlag() == 0) {
            if (friend.getUserId().equals("10001")) {
                Intent intent = new Intent(fragment.getActivity(), NewFriendActivity.class);
                fragment.startActivity(intent);
            } else if (friend.getUserId().equals("10011")) {
                Intent intent = new Intent(fragment.getActivity(), PartMessageActivity.class);
                fragment.startActivity(intent);
            } else if (friend.getUserId().equals("10012")) {
                Intent intent = new Intent(fragment.getActivity(), NearFieldRoomActitivty.class);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                intent.putExtra("friend", friend);
                fragment.startActivity(intent);
            }
        } else {

            Intent intent = new Intent(fragment.getActivity(), MucChatActivity.class);
            intent.putExtra("userId", friend.getUserId());
            AppLogger.debug("userId--->" + friend.getUserId());
            intent.putExtra("nickName", friend.getNickName());
            intent.putExtra("isGroupChat", true);
            fragment.startActivity(intent);
        }


        // Clearing the badge applies to both kinds of row and runs after the new screen is
        // requested. The count is broadcast before it is zeroed locally, so the main screen
        // receives the amount the row still held; for example, a row with 3 unread sends 3 and is
        // then set to 0.
        if (friend.getUnReadNum() > 0) {
            // 更新主界面未读数
            FriendChangeBroadcaster.sendMsgNumUpdate(fragment.getActivity(), false, friend.getUnReadNum());
            friend.setUnReadNum(0);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
