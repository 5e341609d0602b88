/*
 * On confirmation, marks the activity's beacon action with action id 6 and hands it, together with
 * the jump source, to a BeaconActionEditor to finish.
 */
package com.belrenia.bealinks.ui.event;

import android.content.DialogInterface;

import com.belrenia.bealinks.beaconroom.BeaconActionEditor;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final EventAddFunctionActivity activity;

    ConfirmDialogListener(EventAddFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is set before the editor runs, so the finished action carries it.
        activity.beaconAction.setActionId(6);
        new BeaconActionEditor(activity).finishWithAction(
                activity.beaconAction, activity.jumpSource);
    }
}
