/*
 * Dialog button handler that, whichever button is pressed, asks the owning activity's presenter to
 * show the room-name dialog.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.content.DialogInterface;

class SelectDevicesClickListener implements DialogInterface.OnClickListener {
    final SelectDevicesActivity activity;
    SelectDevicesClickListener(SelectDevicesActivity a){
        activity=a;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.showRoomNameDialog();
    }
}
