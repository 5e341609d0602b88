/*
 * Runs after a camera image has been saved to the album and logs the outcome, together with the
 * image path on success.
 */
package com.belrenia.bealinks.ui.message;

import android.content.Intent;
import android.net.Uri;

import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.ImagePickerUtil;

class SaveAlbumCallback implements ImagePickerUtil.MediaScanner {
    final ChatActivity activity;

    SaveAlbumCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(boolean success) {
        // cameraImageUri must already be set when this runs, because its path is read in the
        // success branch.
        if (success) {
            AppLogger.debug("保存进相册成功" + activity.cameraImageUri.getPath());
            // A media-scanner broadcast with the file URI asks the gallery to pick up the new
            // image.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + activity.cameraImageUri.getPath())));
        } else {
            // On failure only a debug log is written; no broadcast is sent and the user sees
            // nothing.
            AppLogger.debug("保存进相册失败");
        }
    }
}
