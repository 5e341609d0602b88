/*
 * Same toggle as the leave listener: flips both buttons and records 1 for near selected, else 0,
 * on the action bean.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;

class SetActionNearListener implements View.OnClickListener {
    final SetActionActivity activity;

    SetActionNearListener(SetActionActivity activity) {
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
