/*
 * Passes the trimmed nickname field, not the room name, to RoomInfoActivity.updateNickName.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class RoomNameClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    RoomNameClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateNickName(activity.nickNameText.getText().toString().trim());
    }
}
