/*
 * Click handler that flips both the near and leave buttons, then records 1 on the action bean when
 * near ends up selected, else 0.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;

class SetActionLeaveListener implements View.OnClickListener {
    final SetActionActivity activity;

    SetActionLeaveListener(SetActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two buttons stay opposite only if they were opposite before the click.
        activity.nearButton.setSelected(!activity.nearButton.isSelected());
        activity.leaveButton.setSelected(!activity.leaveButton.isSelected());
        activity.actionBean.setIsNearOrLeave(activity.nearButton.isSelected()
                ? 1 : 0);
    }
}
