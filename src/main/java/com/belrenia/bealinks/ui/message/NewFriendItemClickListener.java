/*
 * Opens a detail screen for a tapped new-friend message. Messages the user sent always open
 * BasicInfoActivity. Received messages of type 500 or 503 open FeedbackActivity, and all other
 * received types open BasicInfoActivity. Every intent carries the message's user id as the
 * "userId" extra.
 */
package com.belrenia.bealinks.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;

class NewFriendItemClickListener implements AdapterView.OnItemClickListener {
    final NewFriendActivity activity;

    NewFriendItemClickListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by the id argument, cast to int, and not by position.
        NewFriendMessage newFriendMessage = (NewFriendMessage) this.activity.messages.get((int) id);
        Intent intent;
        if (newFriendMessage.isMySend()) {
            intent = new Intent(this.activity, BasicInfoActivity.class);
            intent.putExtra("userId", newFriendMessage.getUserId());
        } else {
            // Only received messages reach this switch; the type decides which screen opens.
            switch (newFriendMessage.getType()) {
                case 500:
                case 503:
                    intent = new Intent(this.activity, FeedbackActivity.class);
                    intent.putExtra("userId", newFriendMessage.getUserId());
                    break;
                default:
                    intent = new Intent(this.activity, BasicInfoActivity.class);
                    intent.putExtra("userId", newFriendMessage.getUserId());
                    break;
            }
        }
        this.activity.startActivity(intent);
    }
}
