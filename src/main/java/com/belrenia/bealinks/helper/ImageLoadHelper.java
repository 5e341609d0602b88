/*
 * Displays avatar images through Universal Image Loader and re-checks periodically whether the
 * server copy changed. displayImage builds a URL from the avatar id; if that URL was not checked
 * recently, it starts a thread running a fetch task. The task compares the server's Last-Modified
 * time with the disk cache and posts a done runnable to the main-thread handler. That runnable
 * evicts stale copies, records the check time and loads. viewUrls stops a reused ImageView from
 * being given an earlier URL.
 */
package com.belrenia.bealinks.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoadHelper {

    /**
     * Bound to the main looper, so eviction and loading posted by the fetch tasks run on the UI
     * thread.
     */
    Handler handler;
    /**
     * Maps each URL to the wall-clock time in ms of its last server check; the done runnables
     * write it.
     */
    Map<String, Long> lastFetchTimes;
    /**
     * The URL each view was last asked to show, so a late server check for an earlier one is not
     * shown over it.
     */
    Map<ImageView, String> viewUrls = new WeakHashMap<>();

    private ImageLoadHelper() {
        lastFetchTimes = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public static ImageLoadHelper instance;

    static public ImageLoadHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoadHelper.class) {
                if (instance == null) {
                    instance = new ImageLoadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Clears both the blurred and the plain cached copies, since either may have been shown; an
     * avatar that builds no URL is skipped.
     */
    public void deleteCache(String avatar) {
        String url = buildImageUrl(avatar,true);
        String url2 = buildImageUrl(avatar,false);


        if (!TextUtils.isEmpty(url)) {
            deleteCachedFile(url);
        }

        if (!TextUtils.isEmpty(url2)) {
            deleteCachedFile(url2);
        }

    }

    /**
     * Removes the disk file and every memory-cache key found for the URL, so the next display
     * downloads again.
     */
    private void deleteCachedFile(String url) {
        File file = ImageLoader.getInstance().getDiscCache().get(url);
        if (file != null && file.exists()) {
            file.delete();
        }

        List<String> urls = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        if (urls != null && urls.size() > 0) {
            for (String cachedUrl : urls) {
                ImageLoader.getInstance().getMemoryCache().remove(cachedUrl);
            }
        }
    }

    public void displayImage(String avatar, ImageView imageView, boolean isBlur) {

        String url = buildImageUrl(avatar, isBlur);
        AppLogger.debug("url--->" + url);
        // Records the URL even when it is empty, so a pending check for an earlier URL will not
        // load into this view.
        viewUrls.put(imageView, url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Long lastUpdateTime = lastFetchTimes.get(url);
        // Re-checks at most every five minutes (300000 ms). For example, a check made 200000 ms
        // ago loads straight from cache, while one made 400000 ms ago starts a new thread.
        if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > 5 * 60 * 1000) {
            new Thread(new ImageFetchTask(this, url, imageView, isBlur)).start();
        } else {
            loadIntoView(url, imageView, isBlur);
        }
    }

    /**
     * Returns the server's Last-Modified header in ms. Any failure to build, open or connect
     * returns 0, as does a missing header, and the tasks then treat the cache as fresh.
     */
    final long fetchLastModified(String url) {
        HttpURLConnection connection = null;

        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (connection == null) {
            return 0;
        }

        connection.setDoOutput(false);
        connection.setDoInput(true);


        try {
            connection.connect();
            return connection.getLastModified();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }

        return 0;
    }

    void loadIntoView(String url, ImageView imageView, boolean isBlur) {
        if (isBlur) {
            ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.blurAvatarOptions);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.avatarOptions);
        }
    }

    void loadIntoCallback(String url, com.nostra13.universalimageloader.core.imageaware.ImageAware callback, boolean isBlur) {
        if (isBlur) {
            ImageLoader.getInstance().displayImage(url, callback, BaseApplication.blurAvatarOptions);
        } else {
            ImageLoader.getInstance().displayImage(url, callback, BaseApplication.avatarOptions);
        }
    }

    public void displayImage(String avatar, com.nostra13.universalimageloader.core.imageaware.ImageAware callback, boolean isBlur) {
        String url = buildImageUrl(avatar, isBlur);

        AppLogger.debug("url--->" + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Long lastUpdateTime = lastFetchTimes.get(url);
        // The ImageAware path re-checks after one minute (60000 ms) and keeps no per-target URL
        // record.
        if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > 60 * 1000) {
            new Thread(new ImageFetchCallbackTask(this, url, callback, isBlur)).start();
        } else {
            loadIntoCallback(url, callback, isBlur);
        }
    }

    /**
     * Returns null for an empty, non-numeric, 0 or -1 avatar. For example, avatar "123456" gives
     * directory 3456, and isBlur selects the blurred prefix.
     */
    public static String buildImageUrl(String avatar, boolean isBlur) {
        String url = null;
        if (!TextUtils.isEmpty(avatar)) {
            int id = -1;
            try {
                id = Integer.parseInt(avatar);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (id != -1 && id != 0) {
                int dir = id % 10000;
                // Form: <prefix>/<id % 10000>/<avatar>.jpg
                if (isBlur) {
                    url = AppUtils.getApp().getConfigManager().blurAvatarUrl + "/" + dir + "/" + avatar + ".jpg";
                } else {
                    url = AppUtils.getApp().getConfigManager().avatarUrl + "/" + dir + "/" + avatar + ".jpg";
                }

            }
        }
        return url;

    }
}
