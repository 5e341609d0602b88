/*
 * Maps a tapped row of the function list to its configuration screen. Rows 0 to 5 each open a
 * device activity with the current beacon action and jump source, waiting for a result under
 * request code 1. Row 6 opens a volume dialog in place, and any other row does nothing.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.ui.device.OpenAppActivity;
import com.belrenia.bealinks.ui.device.OpenWebSiteActivity;
import com.belrenia.bealinks.ui.device.PhoneCallActivity;
import com.belrenia.bealinks.ui.device.PlayMusicActivity;
import com.belrenia.bealinks.ui.device.SendMessageActivity;
import com.belrenia.bealinks.ui.device.SendNotifacationActivity;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    final EventAddFunctionActivity activity;

    FunctionItemClickListener(EventAddFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays null for row 6 and unknown rows, which skips the launch below.
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(activity, SendNotifacationActivity.class);
                break;
            case 1:
                intent = new Intent(activity, PlayMusicActivity.class);
                break;
            case 2:
                intent = new Intent(activity, PhoneCallActivity.class);
                break;
            case 3:
                intent = new Intent(activity, SendMessageActivity.class);
                break;
            case 4:
                intent = new Intent(activity, OpenAppActivity.class);
                break;
            case 5:
                intent = new Intent(activity, OpenWebSiteActivity.class);
                break;
            case 6:
                activity.showVolumeDialog();
                break;
            default:
                break;
        }
        if (intent != null) {
            // The opened screen starts from the current beacon action and jump source; its result
            // comes back to the host activity's onActivityResult with request code 1.
            intent.putExtra("beaconActionBean", activity.beaconAction);
            intent.putExtra("isWhereJump", activity.jumpSource);
            activity.startActivityForResult(intent, 1);
        }
    }
}
