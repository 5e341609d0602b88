package com.belrenia.bealinks.util;

import android.media.MediaScannerConnection;

/**
 * Holds the connection of the one media scan that runs at a time (see ImagePickerUtil.saveToAlbum
 * and MediaScanListener).
 */
final class MediaScanner {
    /**
     * One static field for all callers, so the connection of a new scan replaces the one kept
     * before.
     */
    static MediaScannerConnection connection;
}
