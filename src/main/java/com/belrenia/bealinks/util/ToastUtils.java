/*
 * Shows short toasts against a context the caller supplies, either fixed network and data error
 * messages or any text or string resource. A null context or empty text shows nothing, and
 * showToast also skips the literal text "null".
 */
package com.belrenia.bealinks.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrenia.bealinks.R;

public class ToastUtils {
    public static void showNetError(Context context) {
        if (context != null) {
            showToastResource(context, R.string.net_exception);
        }
    }

    public static void showDataError(Context context) {
        if (context != null) {
            showToastResource(context, R.string.data_exception);
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text) && !text.equals("null")) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastResource(Context context, int resId) {
        // The resource is looked up twice, once for the emptiness check and once for the toast; an
        // unknown id throws Resources.NotFoundException.
        if (context != null && !TextUtils.isEmpty(context.getString(resId))) {
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }
}
