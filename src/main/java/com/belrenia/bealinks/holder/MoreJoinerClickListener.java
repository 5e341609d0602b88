/*
 * Relays a tap on the more-attendees avatar to the holder's JoinerListener, which must already be
 * set because it is called without a check.
 */
package com.belrenia.bealinks.holder;

import android.view.View;

class MoreJoinerClickListener implements View.OnClickListener {
    final JoinerInfoHolder holder;

    MoreJoinerClickListener(JoinerInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onMoreClick();
    }
}
