/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.belrenia.bealinks.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dipToPx(Context context, float dip) {
        return dipToPx(context.getResources(), dip);
    }

    /**
     * At density 1.5, 3 dip gives 4.5 + 0.5 = 5.0, which is 5 pixels.
     */
    public static int dipToPx(Resources resources, float dip) {
        float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, as AppUtils.dpToPx does.
        return (int) (dip * scale + 0.5f);
    }
}
