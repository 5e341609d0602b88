/*
 * Opens the basic info screen for the blacklisted friend whose row was tapped, passing that
 * friend's user id under the "userId" extra.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;

class BlacklistItemClickListener implements AdapterView.OnItemClickListener {
    final BlacklistActivity activity;

    BlacklistItemClickListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes the activity's friends list, so this relies on the
        // adapter returning list indices as item ids.
        Friend friend = activity.friends.get((int) id).getData();

        Intent intent = new Intent(activity, BasicInfoActivity.class);
        intent.putExtra("userId", friend.getUserId());
        activity.startActivity(intent);
    }
}
