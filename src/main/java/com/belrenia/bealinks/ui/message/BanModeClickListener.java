/*
 * Switches the room member list into ban mode and redraws it, so that later member taps are routed
 * to banning.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class BanModeClickListener implements View.OnClickListener{
    final RoomInfoActivity activity;

    BanModeClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.banMode = true;
        activity.memberAdapter.notifyDataSetChanged();
    }

}
