/*
 * Negative-button handler for the add-function prompt: it skips adding a beacon function and
 * finishes the activity with the attendee id from the bind response, without saving any actions.
 */
package com.belrenia.bealinks.event.comment;

import android.content.DialogInterface;

import com.belrenia.bealinks.bean.event.EventBindBeaconBean;

class SkipBindDialogListener implements DialogInterface.OnClickListener {
    SkipBindDialogListener(EventApplyController owner, EventBindBeaconBean bindBean) {
        this.owner = owner;
        this.bindBean = bindBean;
    }

    final EventApplyController owner;

    final EventBindBeaconBean bindBean;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finishWithAttendee(bindBean.attendee_id);
    }
}
