package com.belrenia.bealinks.util;

import android.text.TextUtils;

import com.belrenia.bealinks.BaseApplication;

import java.io.File;

/**
 * File names for the voice messages the logged-in user records, one directory per user.
 */
public class MediaFileUtils {

    /**
     * A new file name for an AMR recording, or null when no user is logged in.
     */
    public static String getUserAmrPath() {
        return newUserVoicePath(".amr");
    }

    /**
     * A new file name for an MP3 recording, or null when no user is logged in.
     */
    public static String getUserAudioPath() {
        return newUserVoicePath(".mp3");
    }

    private static String newUserVoicePath(String extension) {
        BaseApplication app = AppUtils.getApp();
        // No user, or an empty user id, gives no directory to write into.
        if (app.currentUser == null || TextUtils.isEmpty(app.currentUser.getUserId())) {
            return null;
        }
        // For example filesPath/<userId>/voice.
        File dir = new File(app.filesPath + File.separator + app.currentUser.getUserId() + File.separator + "voice");
        // mkdirs also returns false when the directory already exists, so exists is checked first
        // and only a real failure gives null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The time in milliseconds keeps two recordings of one user apart.
        return new File(dir, System.currentTimeMillis() + extension).getAbsolutePath();
    }
}
