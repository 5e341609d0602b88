/*
 * Saves bitmaps as full-quality JPEG, builds rounded and pressed-state drawables, renders text as
 * a black-and-white QR code bitmap, writes reduced JPEG copies of image files into the app's
 * picture directory, and draws any drawable into a bitmap. The helpers are independent static
 * methods; only compressImage depends on getImageDir.
 */
package com.belrenia.bealinks.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtils {

  // 图片保存拍照
  public static boolean saveBitmap(Bitmap bitmap,String filePath){
    if (bitmap != null && !TextUtils.isEmpty(filePath) ) {
      try {
        // filePath must contain a '/': without one lastIndexOf gives -1, and substring throws an
        // exception that is not caught here.
        String parentPath = filePath.substring(0, filePath.lastIndexOf("/"));
        File file = new File(parentPath);
        if (!file.exists())
          file.mkdirs();
        file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(ImageUtils.toJpegBytes(bitmap));
        fos.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return false;
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
      // Returns false when writing failed with an IOException, or for a null bitmap or an empty
      // path.
      return true;
    }
    return false;
  }
  /**
   * Encodes at quality 100; a null bitmap gives null.
   */
  public static byte[] toJpegBytes(Bitmap b) {
    byte[] bytes = null;
    if (b != null) {
      ByteArrayOutputStream bs = null;
      try {
        bs = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bs);
        bytes = bs.toByteArray();
        bs.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return bytes;
  }

  /**
   * Failures are only logged, so the caller cannot tell whether the file was written; the stream
   * is closed whenever it was opened.
   */
  public static void saveBitmap(Bitmap b, File f) {
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(f);
      out.write(ImageUtils.toJpegBytes(b));
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null)
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  public static GradientDrawable createRoundedDrawable(int shape,
                                                       float cornerRadius, int color) {
    GradientDrawable gt = new GradientDrawable();
    // shape is a GradientDrawable shape constant such as RECTANGLE; the radius rounds its corners.
    gt.setShape(shape);
    gt.setCornerRadius(cornerRadius);
    gt.setColor(color);
    return gt;
  }

  public static StateListDrawable createStateDrawable(Drawable defaultDrawable,
                                                      Drawable pressedDrawable) {
    StateListDrawable stateDrawable = new StateListDrawable();
    // The pressed entry must come first: the list uses the first matching state set, and the empty
    // set matches every state, so adding that one first would hide the pressed drawable.
    stateDrawable.addState(new int[] { android.R.attr.state_pressed },
            pressedDrawable);
    stateDrawable.addState(new int[] {}, defaultDrawable);
    return stateDrawable;
  }

  public static Bitmap createQrCode(String text, int width, int height) {
    Bitmap resultBitmap = null;
    try {
      // Null or empty text returns null, as does a WriterException; characters are encoded as
      // UTF-8.
      if (null != text && !"".equals(text) && text.length() >= 1) {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, width,
                height,hst);

        int w = width;
        int h = height;
        // Row-major ARGB pixels, black where a module is set: 200 x 200 gives 40000 entries, with
        // (x, y) at y * 200 + x.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
          for (int x = 0; x < w; x++) {
            pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
          }
        }
        resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        resultBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
      }
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return resultBitmap;
  }

  // 压缩后的图片长边最多这么多像素
  private static final int MAX_IMAGE_SIDE = 1280;

  /**
   * The directory the app keeps its pictures in (BaseApplication.picturesPath), created if
   * missing.
   */
  public static File getImageDir() {
    File dir = new File(AppUtils.getApp().picturesPath);
    if (!dir.exists())
      dir.mkdirs();
    return dir;
  }

  /**
   * Writes a smaller JPEG copy of the image at srcPath into getImageDir() and returns its path:
   * the longer side is halved until it is at most MAX_IMAGE_SIDE pixels, at quality 80. When the
   * image cannot be read or written, the returned path names no file, so callers that check
   * exists() send nothing.
   */
  public static String compressImage(String srcPath) {
    File out = new File(getImageDir(), "compress_" + System.nanoTime() + ".jpg");
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This first decode only reads the image size into options, without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(srcPath, options);
    int sampleSize = 1;
    // Halving continues while the long side exceeds the limit: 4000 x 3000 tests 4000, then 2000,
    // then 1000, ending at sampleSize 4. An unreadable file leaves the size at -1, so sampleSize
    // stays 1.
    while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
      sampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
    if (bitmap == null) {
      return out.getAbsolutePath();
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(out);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // The decoded bitmap is recycled once written, freeing its pixels; it must not be used after
      // this point.
      bitmap.recycle();
    }
    return out.getAbsolutePath();
  }

  public static Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      // Returns the drawable's own bitmap rather than drawing a new one.
      return ((BitmapDrawable) drawable).getBitmap();
    }
    // Drawables without a size of their own (e.g. a colour) are drawn at 1 x 1.
    int width = Math.max(drawable.getIntrinsicWidth(), 1);
    int height = Math.max(drawable.getIntrinsicHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Bounds must match the bitmap; otherwise the drawable draws with its current bounds, which
    // may be empty.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }
}
