/*
 * Plays the video at the row's position when its play button is tapped. A null entry is ignored,
 * and a missing path or a file absent on disk shows a not-found toast. Otherwise VideoPlayActivity
 * starts with the file path as its only extra.
 */
package com.belrenia.bealinks.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.ui.tool.VideoPlayActivity;
import com.belrenia.bealinks.util.ToastUtils;

import java.io.File;

/**
 * 视频播放按钮点击事件
 */
class VideoPlayClickListener implements View.OnClickListener {

    final LocalVideoActivity.VideoListHolder owner;
    /**
     * Set at construction and read at tap time, so the video list must not have shifted in
     * between.
     */
    final int position;

    VideoPlayClickListener(LocalVideoActivity.VideoListHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoFile videoFile = (VideoFile) owner.activity.videos.get(position);
        if (videoFile != null) {
            if (TextUtils.isEmpty(videoFile.getFilePath())) {
                ToastUtils.showToastResource(owner.activity, R.string.video_file_not_exist);
            } else {
                File file = new File(videoFile.getFilePath());
                if (!file.exists()) {
                    ToastUtils.showToastResource(owner.activity, R.string.video_file_not_exist);
                } else {
                    //视频本地存在 直接跳转播放页面
                    Intent intent = new Intent(owner.activity, VideoPlayActivity.class);
                    intent.putExtra("file_path", videoFile.getFilePath());
                    owner.activity.startActivity(intent);
                }
            }
        }
    }
}
