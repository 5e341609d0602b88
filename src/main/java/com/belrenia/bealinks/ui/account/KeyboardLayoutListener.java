/*
 * Watches layout changes of the login-history window to detect the soft keyboard and scroll the
 * form up when it opens.
 */
package com.belrenia.bealinks.ui.account;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.belrenia.bealinks.util.AppUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginHistoryActivity activity;
    private int lastKeyboardHeight;

    KeyboardLayoutListener(LoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 应用可以显示的区域。此处包括应用占用的区域，以及ActionBar和状态栏，但不含设备底部的虚拟按键。
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // 键盘高度
        int height = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;

        // The scroll runs only when the height becomes a new positive value, so repeated layout
        // passes with the keyboard open do not scroll again.
        if (height > 0 && lastKeyboardHeight != height) { // 如果是拉出键盘
            AppUtils.getMainHandler().post(new ScrollToInputRunnable(this));
        }
        // The height is stored even when it is 0, so closing and reopening the keyboard triggers a
        // fresh scroll.
        lastKeyboardHeight = height;
    }
}
