/*
 * Pauses the picture pager's auto-scroll while a finger is down, and restarts its 5000 ms
 * countdown on release or cancel.
 */
package com.belrenia.bealinks.holder;

import android.view.MotionEvent;
import android.view.View;

class PictureTouchListener implements View.OnTouchListener{

	final EventPictureHolder holder;

    PictureTouchListener(EventPictureHolder holder) {
        this.holder = holder;
    }

	@Override
	public boolean onTouch(View arg0, MotionEvent even) {
		switch (even.getAction()) {
        case MotionEvent.ACTION_DOWN:
            holder.autoScroller.stop();
        break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	holder.autoScroller.start();
        break;
        default:
        break;
        }
		// Returning false leaves the event unconsumed, so the pager still handles the swipe.
		return false;
	}

}
