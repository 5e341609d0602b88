/*
 * Toggles the paired near and leave image buttons and records the choice in the holder's
 * nearLeaveInfo.
 */
package com.belrenia.bealinks.ui.circle;

import android.view.View;
import android.widget.ImageView;

/**
 * 描述: 靠近/离开切换监听器
 */
class NearOrLeaveToggleListener implements View.OnClickListener {
    final BasicInfoActivity.RemoveAttentionClickListener holder;
    final ImageView nearButton;
    final ImageView leaveButton;

    NearOrLeaveToggleListener(BasicInfoActivity.RemoveAttentionClickListener holder, ImageView nearButton, ImageView leaveButton) {
        this.holder = holder;
        this.nearButton = nearButton;
        this.leaveButton = leaveButton;
    }

    @Override
    public void onClick(View v) {
        nearButton.setSelected(!nearButton.isSelected());
        leaveButton.setSelected(!leaveButton.isSelected());
        // Both buttons are flipped, so if they start opposite they stay opposite; the stored value
        // is 1 when near ends up selected and 0 otherwise, so near going from off to on gives 1.
        holder.nearLeaveInfo.setIsNearOrLeave( !nearButton.isSelected()?0:1);
    }
}
