/*
 * Forwards touches on grid areas that hold no item to the holder's GroupFindEventListener. It
 * skips the call when the holder has no listener, returns false in every case and does not use its
 * argument.
 */
package com.belrenia.bealinks.holder;

import com.belrenia.bealinks.view.MyGridView;

class GridInvalidPositionListener implements MyGridView.OnInvalidPositionListener {
    final GroupFindEventHolder host;

    GridInvalidPositionListener(GroupFindEventHolder host) {
        this.host = host;
    }

    @Override
    public boolean onInvalidPositionTouched(int motionEvent) {
        if (host.listener != null) {
            host.listener.onGridEmptyTouch();
        }
        return false;
    }
}
