/*
 * Positive-button handler for the beacon prompt dialog: it builds a preset BeaconActionBean and
 * opens EventAddFunctionActivity with it, so the user can attach a function to the beacons just
 * bound.
 */
package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.util.AppUtils;

class AddFunctionDialogListener implements DialogInterface.OnClickListener {
    AddFunctionDialogListener(EventApplyController owner) {
        this.owner = owner;
    }

    final EventApplyController owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BeaconActionBean action = new BeaconActionBean();

        action.setState(1);
        action.setIsNearOrLeave(1);
        action.setIsExecute(1);
        action.setType(2);
        action.setDistance(Integer.MAX_VALUE);

        Intent intent = new Intent(AppUtils.getApp(),
                EventAddFunctionActivity.class);
        intent.putExtra("beaconActionBean", action);
        intent.putExtra("isWhereJump", 3);
        // Request code 1 is the one EventApplyController.onActivityResult matches to save the
        // chosen action and finish the apply.
        owner.activity.startActivityForResult(intent, 1);
    }
}
