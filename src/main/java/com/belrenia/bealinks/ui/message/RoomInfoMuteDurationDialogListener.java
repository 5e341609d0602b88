/*
 * Turns the option chosen in the mute dialog into a ban end time and passes it to banMember for
 * the member row and user given when the listener was built.
 */
package com.belrenia.bealinks.ui.message;

import android.content.DialogInterface;

import com.belrenia.bealinks.util.DateFormatUtils;

class RoomInfoMuteDurationDialogListener implements DialogInterface.OnClickListener {
    final RoomInfoActivity activity;
    /**
     * This is the member's row; the click's own position parameter shadows this name.
     */
    final int position;
    final String userId;

    RoomInfoMuteDurationDialogListener(RoomInfoActivity activity, int i, String str) {
        this.activity = activity;
        this.position = i;
        this.userId = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Ban duration in seconds for the chosen option; option 0 lifts the ban
        int i = 0;
        // Options 1 to 5 are 1, 3, 7, 15 and 30 days (86400 seconds per day); any other option
        // keeps 0.
        switch (position) {
            case 1:
                i = 86400;
                break;
            case 2:
                i = 259200;
                break;
            case 3:
                i = 604800;
                break;
            case 4:
                i = 1296000;
                break;
            case 5:
                i = 2592000;
                break;
        }
        // The value sent is an absolute time. Example: now = 1000 and option 1 give 87400.
        this.activity.banMember(this.position, this.userId, DateFormatUtils.currentTimeSeconds() + i);
    }
}
