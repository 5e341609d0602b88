/*
 * Marks the near-field room screen as needing a beacon refresh by clearing beaconsShown when a
 * room-update or room-quit broadcast arrives. Any other action leaves the flag unchanged.
 */
package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NearFieldRoomReceiver extends BroadcastReceiver {
    final NearFieldRoomActitivty activity;

    NearFieldRoomReceiver(NearFieldRoomActitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.update")) {
            activity.beaconsShown = false;
        } else if (intent.getAction().equals("com.belrenia.bealinks.action.nearFieldRoom.quitRoom")) {
            activity.beaconsShown = false;
        }
    }
}
