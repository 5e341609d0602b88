package com.belrenia.bealinks.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking photos with the camera, picking them from the album, cropping them, and finding the file
 * behind an album Uri.
 */
public class ImagePickerUtil {

    /**
     * Told whether a photo could be added to the album.
     */
    public interface MediaScanner {
        void onScanCompleted(boolean success);
    }

    /**
     * The media type callers ask for: a photo.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file Uri in the public Pictures directory, for the camera or the crop to write into;
     * the caller reads the photo back through uri.getPath(). Null for a type other than 1 (photo)
     * or when the directory cannot be made.
     */
    public static Uri createImageUri(Context context, int mediaType) {
        if (mediaType != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bealinks");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + time + ".jpg"));
    }

    /**
     * Opens the camera; the photo is written to outputUri and the result comes back to
     * onActivityResult under requestCode.
     */
    public static void captureImage(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album; the picked photo comes back as the result's data Uri.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops source at the aspect aspectX:aspectY, scaled to outputX by outputY pixels, into output.
     */
    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The cropped image goes to the file, not back as a bitmap in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path behind a file:// or content:// Uri, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
            return null;
        }
        // A Uri without a scheme is taken as a plain path.
        return uri.getPath();
    }

    /**
     * The path of the album image stored at path, or null when the album does not have it.
     */
    public static String findImagePath(Context context, String path) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Has the media scanner add the photo at uri to the album; callback is told whether it was
     * added. Only one scan runs at a time (see MediaScanListener).
     */
    public static void saveToAlbum(Context context, Uri uri, MediaScanner callback) {
        com.belrenia.bealinks.util.MediaScanner.connection =
                new MediaScannerConnection(context, new MediaScanListener(uri, callback));
        com.belrenia.bealinks.util.MediaScanner.connection.connect();
    }
}
