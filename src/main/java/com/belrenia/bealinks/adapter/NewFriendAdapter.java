/*
 * Shows friend request messages and decides per row which controls to offer. getView resets the
 * recycled row, then reads the friendship status from FriendDao and branches on it, on who sent
 * the request and on the message type, to show an accept button, a remove-from-blacklist button, a
 * waiting or added label, or plain text. Button taps reach NewFriendListener with the row
 * position, so the caller maps that index back to the request.
 */
package com.belrenia.bealinks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.ViewHelper;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows map one to one onto this list and getCount is its size, so it must not be null.
     */
    private List<NewFriendMessage> friendRequests;
    private NewFriendListener listener;

    public NewFriendAdapter(Context context, List<NewFriendMessage> friendRequests, NewFriendListener listener) {
        this.context = context;
        this.friendRequests = friendRequests;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return friendRequests.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_new_friend, parent, false);
        }
        ImageView avatarImg = ViewHelper.findViewCached(convertView, R.id.avatar_img);
        TextView nickNameTv = ViewHelper.findViewCached(convertView, R.id.nick_name_tv);
        TextView desTv = ViewHelper.findViewCached(convertView, R.id.des_tv);
        Button acceptBtn = ViewHelper.findViewCached(convertView, R.id.action_btn_1);
        TextView tvWait = ViewHelper.findViewCached(convertView, R.id.tv_wait);
        final NewFriendMessage friendRequest = friendRequests.get(position);
        // The default avatar is set before ImageLoadHelper is asked for the user's image, so a
        // recycled row does not begin with the previous user's picture.
        avatarImg.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(friendRequest.getUserId(), avatarImg, true);
        nickNameTv.setText(friendRequest.getNickName());
        // Every control is reset to hidden, unbound and empty before branching, because a recycled
        // row may still carry the previous request's button, listener or text.
        acceptBtn.setVisibility(View.GONE);
        tvWait.setVisibility(View.GONE);
        acceptBtn.setOnClickListener(null);
        desTv.setText("");
        tvWait.setText("");

        Friend friend = FriendDao.getInstance().getFriend(friendRequest.getOwnerId(), friendRequest.getUserId());
        // A missing friend record counts as status 0, which falls through to the request-type
        // branches.
        int status = friend == null ? 0 : friend.getStatus();
        // -1 marks a blacklisted user: only the remove-from-blacklist button and note are shown,
        // whatever the request type.
        if (status == -1) {
            acceptBtn.setVisibility(View.VISIBLE);
            acceptBtn.setText(R.string.remove_blacklist);
            acceptBtn.setOnClickListener(new RemoveBlacklistClickListener(position));
            desTv.setText(R.string.his_in_the_blacklist);
        } else if (status == 2) {
            tvWait.setVisibility(View.VISIBLE);
            tvWait.setText(R.string.added);
        } else {
            // Sent and received requests mirror each other. For a request this user sent, 500
            // waits for verification and 502 offers accept; for a received one, 500 and 503 offer
            // accept and 502 only shows the text. Example: a received 500 shows the message
            // content plus an accept button.
            if (friendRequest.isMySend()) {
                // A type other than 500, 502 or 503 matches no case, so the row keeps only the
                // avatar and nickname.
                switch (friendRequest.getType()) {
                    case 500:
                        desTv.setText(friendRequest.getContent());
                        tvWait.setVisibility(View.VISIBLE);
                        tvWait.setText(R.string.awaiting_verification);
                        break;
                    case 502:
                        acceptBtn.setVisibility(View.VISIBLE);
                        acceptBtn.setText(R.string.accept);
                        acceptBtn.setOnClickListener(new AcceptClickListener(position));
                        desTv.setText(friendRequest.getContent());
                        break;
                    case 503:
                        desTv.setText(friendRequest.getContent());
                        break;
                }
            } else {
                switch (friendRequest.getType()) {
                    case 500:
                        acceptBtn.setVisibility(View.VISIBLE);
                        acceptBtn.setText(R.string.accept);
                        acceptBtn.setOnClickListener(new AcceptClickListener(position));
                        desTv.setText(friendRequest.getContent());
                        break;
                    case 502:
                        desTv.setText(friendRequest.getContent());
                        break;
                    case 503:
                        acceptBtn.setVisibility(View.VISIBLE);
                        acceptBtn.setText(R.string.accept);
                        acceptBtn.setOnClickListener(new AcceptClickListener(position));
                        desTv.setText(friendRequest.getContent());
                        break;
                }
            }
        }
        return convertView;
    }

    public interface NewFriendListener {
        void onAccept(int position);

        void onRemoveFromBlacklist(int position);
    }

    private class AcceptClickListener implements View.OnClickListener {
        /**
         * Position captured when the row was bound; the listener gets this index, not the request
         * object.
         */
        private int position;

        public AcceptClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAccept(position);
            }
        }
    }

    private class RemoveBlacklistClickListener implements View.OnClickListener {
        private int position;

        public RemoveBlacklistClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRemoveFromBlacklist(position);
            }
        }
    }
}
