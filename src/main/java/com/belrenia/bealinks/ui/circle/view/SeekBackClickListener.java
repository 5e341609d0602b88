package com.belrenia.bealinks.ui.circle.view;

import android.view.View;

import java.util.concurrent.TimeUnit;

class SeekBackClickListener implements View.OnClickListener {
    final PMsgVideoHeaderView header;

    SeekBackClickListener(PMsgVideoHeaderView view)
    {
        header = view;
    }

    @Override
    public void onClick(View view) {
        // Steps back 2 seconds from the current position; the result can go below zero when
        // playback sits at the very start.
        int k = header.videoView.getCurrentPosition() - (int) TimeUnit.SECONDS.toMillis(2);
        header.videoView.seekTo(k);
    }
}
