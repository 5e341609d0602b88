/*
 * Opens the edit-name dialog when the room name is clicked, passing the name currently shown.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class RoomInfoNameClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    RoomInfoNameClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text on screen is used as the old value that the dialog compares against.
        this.activity.showEditNameDialog(this.activity.roomNameText.getText().toString());
    }
    
}
