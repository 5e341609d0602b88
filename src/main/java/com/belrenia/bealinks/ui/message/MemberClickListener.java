/*
 * Handles a tap on one member cell of the room info list. Nothing happens unless the activity
 * allows editing and myRole is not 1. Remove mode takes precedence over ban mode, and when neither
 * mode is on the tap is ignored.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.ToastUtils;

class MemberClickListener implements View.OnClickListener {
    final RoomInfoActivity.MemberListAdapter holder;
    final int position;

    MemberClickListener(RoomInfoActivity.MemberListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.canEdit) {
            if (holder.activity.myRole!=1) {
                if (holder.activity.removeMode) {
                    // If the tapped entry is the current user, delete mode is cancelled first, and
                    // the removal call follows in both cases.
                    if (holder.activity.members.get(position).getUserId().equals(holder.activity.myUserId)) {
                        holder.activity.cancelDeleteMode();
                    }
                    holder.activity.removeMember(position, holder.activity.members.get(position).getUserId());
                } else if (holder.activity.banMode) {
                    // Banning oneself is refused with a toast, and no ban request is made.
                    if (holder.activity.members.get(position).getUserId().equals(holder.activity.myUserId)) {
                        ToastUtils.showToastResource(holder.activity.context, R.string.can_not_banned_self);
                    } else {
                        holder.activity.banMember(position, holder.activity.members.get(position).getUserId());
                    }
                }
            }
        }
    }
}
