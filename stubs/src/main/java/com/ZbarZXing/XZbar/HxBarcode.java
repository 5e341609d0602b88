// Stand-in for the ZbarZXing barcode scanner (com.ZbarZXing.XZbar.HxBarcode), not on Maven. It scans
// with the camera, which is not there, so a scan only logs that it was asked for and returns no
// result.
package com.ZbarZXing.XZbar;

import android.app.Activity;
import android.util.Log;

public class HxBarcode {

    public void scan(Activity activity, int requestCode, boolean flag) {
        scan(activity, requestCode, flag, null);
    }

    public void scan(Activity activity, int requestCode, boolean flag, String title) {
        Log.i("HxBarcode", "scan requested (request code " + requestCode + ", title " + title
                + "): no camera scanner here");
    }
}
