/*
 * Main-thread step that closes the progress dialog and then shows a failure alert asking whether
 * to retry. The alert has a confirm button and a cancel button.
 */
package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class ReviseFailureDialogTask implements Runnable {
    final ConnectBealinksBeaconActivity activity;

    ReviseFailureDialogTask(ConnectBealinksBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("校正失败");
        builder.setMessage("请确认Beacon的蓝灯是否闪烁,是否立即重试?");
        // Both button listeners are built with this task, which gives them access to the activity.
        builder.setPositiveButton(AppUtils.getString2(R.string.sure),
                new ConfirmClickListener(this));
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new FinishClickListener(this));
        builder.create().show();
    }
}
