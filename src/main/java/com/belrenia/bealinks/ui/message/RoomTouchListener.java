/*
 * Any touch on the attached view turns remove mode off and redraws the member list; returning
 * false lets the touch go on to the view's other handlers.
 */
package com.belrenia.bealinks.ui.message;

import android.view.MotionEvent;
import android.view.View;

class RoomTouchListener implements View.OnTouchListener{
    final RoomInfoActivity activity;

    RoomTouchListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.removeMode) {
            activity.removeMode = false;
            activity.memberAdapter.notifyDataSetInvalidated();
        }
        return false;
    }
}
