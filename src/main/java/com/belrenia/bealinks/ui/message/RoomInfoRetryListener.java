/*
 * Reloads the room data through loadData when the data-load view's retry is triggered.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.view.DataLoadView;

class RoomInfoRetryListener implements DataLoadView.RetryListener {
    final RoomInfoActivity activity;

    RoomInfoRetryListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadData();
    }
    
}
