package com.belrenia.bealinks.helper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Main-thread completion: records the check time, evicts stale disk and memory copies, then
 * displays if the view still wants this URL.
 */
class ImageFetchDone implements Runnable {
    final ImageFetchTask task;
    final boolean isStale;
    final File file;

    ImageFetchDone(ImageFetchTask task, boolean isStale, File file) {
        this.task = task;
        this.isStale = isStale;
        this.file = file;
    }

    @Override
    public void run() {
        // Recorded even when the check failed, which suppresses rechecks for the interval.
        task.outer.lastFetchTimes.put(task.url, System.currentTimeMillis());

        if (isStale) {
            if (file != null) {
                file.delete();
            }

            List<String> urls = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.findCacheKeysForImageUri(task.url, ImageLoader.getInstance().getMemoryCache());
            if (urls != null && urls.size() > 0) {
                for (String cachedUrl : urls) {
                    ImageLoader.getInstance().getMemoryCache().remove(cachedUrl);
                }
            }
        }

        // Loads after eviction so a stale image forces a fresh download, unless the view has been
        // given another image since.
        if (task.url.equals(task.outer.viewUrls.get(task.imageView))) {
            task.outer.loadIntoView(task.url, task.imageView, task.isBlur);
        }
    }
}
