/*
 * Saves the room description by passing the text field's content, trimmed of surrounding
 * whitespace, to RoomInfoActivity.updateDescription.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class RoomDescriptionClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    RoomDescriptionClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDescription(activity.descriptionText.getText().toString().trim());
    }

}
