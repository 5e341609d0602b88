/*
 * Once MediaScanner.connection is connected, asks the media scanner to scan the file at uri as an
 * image, then disconnects and reports whether the scan succeeded.
 */
package com.belrenia.bealinks.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
  final Uri uri;
  final ImagePickerUtil.MediaScanner callback;

  MediaScanListener(Uri uri, ImagePickerUtil.MediaScanner callback) {
    this.uri = uri;
    this.callback = callback;
  }

  @Override
  public void onMediaScannerConnected() {
    MediaScanner.connection.scanFile(uri.getPath(), "image/*");
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    MediaScanner.connection.disconnect();
    // Success means the scanner returned a content Uri; this uri parameter hides the field of the
    // same name.
    if (callback != null)
      callback.onScanCompleted(uri != null);
  }
}
