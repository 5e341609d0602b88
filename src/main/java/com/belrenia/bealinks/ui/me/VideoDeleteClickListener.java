/*
 * Deletes the video at a fixed list position through LocalVideoActivity.deleteVideoFile when its
 * row's delete button is tapped. A toast appears only when the delete returns false.
 */
package com.belrenia.bealinks.ui.me;

import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 视频删除按钮点击事件
 */
class VideoDeleteClickListener implements View.OnClickListener {
    final LocalVideoActivity.VideoListHolder owner;
    /**
     * Set when the listener is built and read at tap time, so it must still match the list index
     * when the tap happens.
     */
    final int position;

    VideoDeleteClickListener(LocalVideoActivity.VideoListHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoFile videoFile = (VideoFile) owner.activity.videos.get(position);
        if (!owner.activity.deleteVideoFile(videoFile)) {
            ToastUtils.showToastResource(owner.activity, R.string.delete_failed);
        }
    }
}
