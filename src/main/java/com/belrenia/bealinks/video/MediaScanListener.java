/*
 * Receives the media scanner's completion callback and only logs the scanned file path and the URI
 * the scanner reports, which is null when the scan failed.
 */
package com.belrenia.bealinks.video;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * 媒体扫描监听器
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	
	final VideoRecordActivity activity;
	
	MediaScanListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("ExternalStorage", "Scanned " + path + ":");
		Log.d("ExternalStorage", "-> uri=" + uri);
	}
	
}
