/*
 * Background half of the freshness check for an ImageAware target. It reads the server's
 * Last-Modified time and compares it with the disk cache file's modification time. It then posts
 * the result to the helper's main-thread handler as an ImageFetchCallbackDone.
 */
package com.belrenia.bealinks.helper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class ImageFetchCallbackTask implements Runnable {

    final ImageLoadHelper outer;
    final String url;

    final com.nostra13.universalimageloader.core.imageaware.ImageAware callback;
    final boolean isBlur;

    ImageFetchCallbackTask(ImageLoadHelper imageLoadHelper, String url, com.nostra13.universalimageloader.core.imageaware.ImageAware callback, boolean isBlur) {
        this.outer = imageLoadHelper;
        this.url = url;
        this.callback = callback;
        this.isBlur = isBlur;
    }

    @Override
    public void run() {
        long lastModified = outer.fetchLastModified(url);

        File cached = ImageLoader.getInstance().getDiscCache().get(url);
        long localLastModified = 0;
        if (cached != null && cached.exists()) {
            localLastModified = cached.lastModified();
        }

        // A missing cache file counts as 0, so it is stale whenever the server reports a positive
        // time. A failed server check returns 0, so nothing is stale.
        boolean isStale = localLastModified < lastModified;
        outer.handler.post(new ImageFetchCallbackDone(this, isStale, cached));
    }
}
