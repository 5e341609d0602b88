/*
 * Header of the message list with three unread badges: new friends, events and near-field rooms.
 * bindData scans the friend list for three fixed user ids and puts each matching unread count on
 * its badge. A click on one of the three rows may hide that row's badge, then passes the row's id
 * to the HeaderListener given at construction.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class FriendHeaderHolder extends BaseViewHolder<List<Friend>> {

    @ViewInject(R.id.tv_new_friends_num)
    private TextView newFriendsNum;
    @ViewInject(R.id.tv_event_num)
    private TextView eventNum;
    @ViewInject(R.id.tv_near_field_room_num)
    private TextView nearFieldRoomNum;

    private HeaderListener listener;

    public FriendHeaderHolder(ViewGroup parent, HeaderListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_msg_header, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(List<Friend> data) {

        // A null or empty list changes nothing, so the badges keep whatever they showed before.
        if (data != null && data.size() != 0)
            for (Friend friend : data) {
                // Each id maps to one badge: "10001" to new friends, "10011" to events and "10012"
                // to near-field rooms; any other friend is skipped.
                if (friend.getUserId().equals("10001")) {
                    setBadge(newFriendsNum, friend.getUnReadNum());
                } else if (friend.getUserId().equals("10011")){
                    setBadge(eventNum, friend.getUnReadNum());
                } else if (friend.getUserId().equals("10012")) {
                    setBadge(nearFieldRoomNum, friend.getUnReadNum());
                }

            }
    }

    /**
     * A count of 99 or more shows "99+", so 5 shows "5" and 120 shows "99+"; zero or less hides
     * the badge.
     */
    private void setBadge(TextView textView, int count) {
        if (count > 0) {
            textView.setText(count >= 99 ? "99+" : count + "");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.rl_near_field_room_msg, R.id.rl_new_friends_msg, R.id.rl_event_msg})
    public void onButtonClick(View v) {

        // Stays null for a view id outside the three cases, and null is then passed to the
        // listener.
        String userId = null;
        switch (v.getId()) {
            case R.id.rl_new_friends_msg:
                userId = "10001";
                newFriendsNum.setVisibility(View.GONE);
                break;
            case R.id.rl_event_msg:
                userId = "10011";
                eventNum.setVisibility(View.GONE);
                break;
            // Unlike the other two rows, this case leaves its badge visible.
            case R.id.rl_near_field_room_msg:
                userId = "10012";
                break;
            default:
                break;
        }
        // The listener may be null, in which case a click only hides a badge.
        if (listener != null)
            listener.onItemSelected(userId);
    }

    public interface HeaderListener {
        void onItemSelected(String userId);
    }
}
