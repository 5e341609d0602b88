package com.belrenia.bealinks.util;

public class AppStorage {

    /**
     * The app's private files directory, used when external storage is not available.
     */
    public static String getAppDataPath() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath();
    }

    /**
     * "/sdcard/Music/song.mp3" gives "song"; a name without "." is returned whole.
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
