package com.belrenia.bealinks.ui.circle.view;

import android.view.View;

class SeekBackClickListener implements View.OnClickListener {
    final PMsgVideoHeaderView header;

    SeekBackClickListener(PMsgVideoHeaderView view)
    {
        header = view;
    }

    @Override
    public void onClick(View view) {
        // Steps back only 2 units from the current position; the result can go below zero when
        // playback sits at the very start.
        int k = header.videoView.getCurrentPosition() - 2;
        header.videoView.seekTo(k);
    }
}
