/*
 * Handles a tap on a beacon action's select button by updating the bound action and passing it to
 * the holder's listener, if one is set.
 */
package com.belrenia.bealinks.holder;

import android.view.View;

import com.belrenia.bealinks.bean.device.BeaconActionBean;

  class ActionClickListener implements View.OnClickListener {
    final BeaconActionHolder holder;
    final BeaconActionBean action;

    ActionClickListener(BeaconActionHolder holder, BeaconActionBean action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // State becomes 1 on every tap, before the execute flag is changed.
        action.setState(1);
        // The new flag is the inverse of the button's shown selection: a selected button gives 0
        // and an unselected one gives 1.
        if (holder.selectButton.isSelected()) {
            action.setIsExecute(0);
        } else {
            action.setIsExecute(1);
        }
        if (holder.listener != null) {
            holder.listener.onActionSelected(action);
        }
    }
}
