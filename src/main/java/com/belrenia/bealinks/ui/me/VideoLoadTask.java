/*
 * Loads the current user's video records from the database and posts them to the activity's
 * handler as a VideoListUpdateTask.
 */
package com.belrenia.bealinks.ui.me;

import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.db.dao.VideoFileDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 加载视频文件列表的任务
 */
class VideoLoadTask implements Runnable {

    final LocalVideoActivity activity;

    VideoLoadTask(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        final List<VideoFile> videoFiles = VideoFileDao.getInstance()
                .getVideoFiles(AppUtils.getApp().currentUser.getUserId());

        long cost = System.currentTimeMillis() - start;
        // Pads the load to at least 200 ms. A 50 ms query is posted with a 150 ms delay, and a
        // query over 200 ms is posted at once.
        long minDelay = 200l - cost;
        if (minDelay < 0) {
            minDelay = 0;
        }

        activity.handler.postDelayed(
                new VideoListUpdateTask(this, videoFiles),
                minDelay);
    }
}
