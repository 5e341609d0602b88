/*
 * Runs on the main thread once a freshness check for an ImageAware target finishes. It records
 * when the URL was checked and, if the server copy is newer, deletes the disk file and every
 * memory-cache key for the URL. It then hands the URL to the loader.
 */
package com.belrenia.bealinks.helper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

class ImageFetchCallbackDone implements Runnable {
    final ImageFetchCallbackTask task;
    final boolean isStale;
    final File file;

    ImageFetchCallbackDone(ImageFetchCallbackTask task, boolean isStale, File file) {
        this.task = task;
        this.isStale = isStale;
        this.file = file;
    }

    @Override
    public void run() {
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

        // This runs after eviction, so a stale image is downloaded again rather than served from
        // cache.
        task.outer.loadIntoCallback(task.url, task.callback, task.isBlur);
    }
}
