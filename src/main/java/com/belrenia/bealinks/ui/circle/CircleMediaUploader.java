package com.belrenia.bealinks.ui.circle;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the files of a circle post (pictures, a voice recording, a video) to the server's file
 * upload, the one chat media use, as parts file[0], file[1]... in the order given.
 */
final class CircleMediaUploader {

    private CircleMediaUploader() {
    }

    /**
     * Blocks until the server answers, so it runs in the background of the sending screens.
     *
     * @return the URLs of the stored files, in the order given; null when the upload failed
     */
    static List<String> upload(List<String> filePaths) {
        HttpUtils httpUtils = new HttpUtils();
        // Voice and video files may take a while on a slow network.
        httpUtils.configTimeout(60000);
        httpUtils.configSoTimeout(60000);
        RequestParams params = new RequestParams();
        for (int i = 0; i < filePaths.size(); i++) {
            // Part names carry the index so that the server's answer can be paired with the files
            // by position: file[0] is the first path.
            params.addBodyParameter("file[" + i + "]", new File(filePaths.get(i)));
        }
        params.addHeader("Cookie", AppUtils.getApp().cookie);
        try {
            String result = httpUtils.sendSync(HttpRequest.HttpMethod.POST,
                    AppUtils.getApp().getConfig().uploadImagesUrl, params).readString();
            // The answer is a JSON array with the stored path of each file.
            List<String> paths = JSON.parseArray(result, String.class);
            // The callers read the URLs by position, for example the recording at 0 and the
            // picture at 1. An answer whose count differs cannot be paired, so the whole upload
            // counts as failed.
            if (paths == null || paths.size() != filePaths.size()) {
                return null;
            }
            List<String> urls = new ArrayList<String>();
            for (String path : paths) {
                // Voice and video paths are also joined to imageBaseUrl.
                urls.add(AppUtils.getApp().getConfig().imageBaseUrl + path);
            }
            return urls;
        } catch (Exception e) {
            // Network errors, timeouts and unreadable answers all end here as null, so callers
            // check only for null.
            AppLogger.logException(e);
            return null;
        }
    }
}
