package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;

/**
 * Disbands the room through the activity's disbandRoom when this dialog button is clicked,
 * whichever button value arrives.
 */
class RoomInfoDialogCancelListener implements DialogInterface.OnClickListener {
    final RoomInfoActivity activity;

    RoomInfoDialogCancelListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.disbandRoom();
    }
}
