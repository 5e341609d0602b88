package com.belrenia.bealinks.helper;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * Uploads the file of a voice, image, video or file message before the message is sent: the
 * message itself only carries the file's URL in its content.
 */
public class MessageStateNotifier {

    /**
     * Told on the main thread how the upload of a message's file ended; on success the message is
     * ready to be sent.
     */
    public interface MessageStateCallback {
        void onSuccess(String packetId, ChatMessage chatMessage);

        void onFailure(String packetId, ChatMessage chatMessage);
    }

    /**
     * Created on the first upload and shared by every later one.
     */
    private static HttpUtils httpUtils;

    /**
     * Uploads chatMessage's file (its filePath) to the server's image upload; when the server has
     * stored it, the message's content becomes the file's URL, the message is marked uploaded and
     * callback.onSuccess sends it. A missing file, a failed upload or an answer without a path
     * gives callback.onFailure.
     *
     * @param toUserId the chat the message goes to, for the log
     */
    public static void uploadAndSend(String toUserId, final ChatMessage chatMessage, final MessageStateCallback callback) {
        File file = chatMessage.getFilePath() == null ? null : new File(chatMessage.getFilePath());
        if (file == null || !file.exists()) {
            AppLogger.debug("上传文件不存在: " + chatMessage.getFilePath());
            // Called at once on the caller's thread, before any request is made.
            callback.onFailure(chatMessage.getPacketId(), chatMessage);
            return;
        }
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            // Voice and video files may take a while on a slow network.
            httpUtils.configTimeout(60000);
            httpUtils.configSoTimeout(60000);
        }
        RequestParams params = new RequestParams();
        // One file per request, sent as entry "file[0]".
        params.addBodyParameter("file[0]", file);
        // This is the session cookie set by restoreLogin. After logout it is null.
        params.addHeader("Cookie", AppUtils.getApp().cookie);
        AppLogger.debug("上传消息文件给 " + toUserId + ": " + file.getAbsolutePath());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUtils.getApp().getConfigManager().uploadImagesUrl,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        List<String> paths = null;
                        try {
                            // The answer is a JSON array with the stored path of each file.
                            paths = JSON.parseArray(responseInfo.result, String.class);
                        } catch (Exception e) {
                            // A reply that is not a JSON array of strings is logged and then
                            // treated like an empty answer.
                            AppLogger.debug("上传结果无法解析: " + responseInfo.result);
                        }
                        if (paths == null || paths.isEmpty()) {
                            callback.onFailure(chatMessage.getPacketId(), chatMessage);
                            return;
                        }
                        // Only the first path is used, since only one file is sent. For example,
                        // base ".../img/" plus "x.amr" gives ".../img/x.amr".
                        chatMessage.setContent(AppUtils.getApp().getConfigManager().imageBaseUrl + paths.get(0));
                        chatMessage.setUpload(true);
                        callback.onSuccess(chatMessage.getPacketId(), chatMessage);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppLogger.debug("上传失败 " + msg);
                        callback.onFailure(chatMessage.getPacketId(), chatMessage);
                    }
                });
    }
}
