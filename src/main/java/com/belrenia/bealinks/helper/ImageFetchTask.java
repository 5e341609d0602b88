/*
 * The same background freshness check, but for an ImageView. It posts an ImageFetchDone carrying
 * the stale flag and the cached file to the main thread.
 */
package com.belrenia.bealinks.helper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class ImageFetchTask implements Runnable {

    final ImageLoadHelper outer;
    final String url;

    final ImageView imageView;
    final boolean isBlur;

    ImageFetchTask(ImageLoadHelper imageLoadHelper, String url, ImageView imageView, boolean isBlur) {
        this.outer = imageLoadHelper;
        this.url = url;
        this.imageView = imageView;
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

        // For example, a cache file modified at 1000 ms against a server time of 2000 ms is stale,
        // while equal times count as fresh.
        boolean isStale = localLastModified < lastModified;
        outer.handler.post(new ImageFetchDone(this, isStale, cached));
    }
}
