/*
 * Applies a loaded video list on the handler's thread. It replaces the activity's list contents,
 * notifies the adapter and stops the refresh spinner if it is running. A null or empty result
 * leaves the list empty.
 */
package com.belrenia.bealinks.ui.me;

import java.util.List;

/**
 * 刷新视频列表, 先清空原来的列表再加入新加载的项目
 */
class VideoListUpdateTask implements Runnable {

    final VideoLoadTask task;
    final List videos;

    VideoListUpdateTask(VideoLoadTask task, List videos) {
        this.task = task;
        this.videos = videos;
    }

    @Override
    public void run() {
        task.activity.videos.clear();
        if (videos != null && videos.size() > 0) {
            task.activity.videos.addAll(videos);
        }
        task.activity.adapter.notifyDataSetChanged();
        if(task.activity.refreshLayout != null && task.activity.refreshLayout.isRefreshing()){
            task.activity.refreshLayout.setRefreshing(false);
        }
    }
}
