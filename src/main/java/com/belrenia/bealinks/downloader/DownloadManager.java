package com.belrenia.bealinks.downloader;

import android.view.View;

import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the files of received file messages into one directory (set by the chat screens).
 * Each download runs in the background; the listener and the progress view are updated on the
 * main thread.
 */
public class DownloadManager {

    /**
     * Told on the main thread how a download went. view is the progress view given to download().
     */
    public interface DownloadListener {
        void onStarted(String url, View view);

        void onComplete(String url, String filePath, View view);

        void onFailed(String url, View view);
    }

    private static DownloadManager instance;

    private String directory;

    /**
     * URLs being downloaded; a second click on the same file while it loads starts nothing.
     */
    private final Set<String> running = new HashSet<String>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The directory the files are saved in; it is created when a download starts.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Saves the file at url as fileName in the directory. The progress view is shown while the
     * file loads and hidden afterwards. The file is written under a temporary name first, so a
     * broken download never leaves a file with the final name.
     */
    public void download(final String url, final View progressView, final DownloadListener listener, final String fileName) {
        // running.add returns false when the url is already loading. The check and the add share
        // one lock, so two quick clicks cannot both start it.
        synchronized (running) {
            if (!running.add(url)) {
                return;
            }
        }
        // With a null directory, File(null, name) is just fileName, a relative path.
        final File target = new File(directory, fileName);
        if (progressView != null) {
            // This runs on the caller's thread, which must be the main thread because it touches
            // the view.
            progressView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onStarted(url, progressView);
        }
        ThreadPoolHolder.getSmallPool().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(url, target);
                // The url is removed before the callback is posted, so the listener may start the
                // same url again.
                synchronized (running) {
                    running.remove(url);
                }
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            if (ok) {
                                listener.onComplete(url, target.getPath(), progressView);
                            } else {
                                listener.onFailed(url, progressView);
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean save(String url, File target) {
        File dir = target.getParentFile();
        // The download goes on only if the directory already exists or can be made now.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The temporary name has ".tmp" added to the target path, so "a.mp3" is written as
        // "a.mp3.tmp".
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits 15 s to connect and at most 60 s between reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Any status other than 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLogger.debug("下载失败 " + connection.getResponseCode() + " " + url);
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so every byte is written first. It is set to null so
            // finally does not close it again.
            out.close();
            out = null;
            // A failed rename counts as a failed download.
            return temp.renameTo(target);
        } catch (IOException e) {
            AppLogger.debug("下载失败 " + url + " " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the temp file no longer exists, so this only removes a
            // partial or failed file.
            temp.delete();
        }
    }
}
