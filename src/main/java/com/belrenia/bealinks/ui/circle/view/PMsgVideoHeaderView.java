package com.belrenia.bealinks.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.belrenia.bealinks.R;

/**
 * The head of a video post: plays the video, with a button that steps back a little.
 */
public class PMsgVideoHeaderView extends LinearLayout {

    VideoView videoView;

    public PMsgVideoHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * This constructor is used when the view is inflated from a layout.
     */
    public PMsgVideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated into this LinearLayout, so its views become children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.view_p_msg_video_header, this);
        videoView = (VideoView) findViewById(R.id.p_msg_video_view);
        findViewById(R.id.p_msg_video_seek_back).setOnClickListener(new SeekBackClickListener(this));
    }

    /**
     * Plays the video file from its start.
     */
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        // Playback starts as soon as a path is set.
        videoView.start();
    }
}
