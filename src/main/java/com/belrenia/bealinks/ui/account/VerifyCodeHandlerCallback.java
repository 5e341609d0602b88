/*
 * Handles SMS SDK results on the registration screen's handler, reading the event from arg1, the
 * result from arg2 and the data from obj. The verify dialog is closed for every message. A result
 * of -1 with event 3 opens RegisterUserBasicInfoActivity with the phone number. Any other result
 * is treated as an error, and its data is cast to Throwable and printed.
 */
package com.belrenia.bealinks.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class VerifyCodeHandlerCallback implements Handler.Callback {


    final RegisterActivity activity;

    VerifyCodeHandlerCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        Log.e("event", "event=" + event);
        ProgressDialogUtil.dismissDialog(activity.verifyDialog);
        // A result of -1 with any event other than 3 does nothing beyond closing the dialog.
        if (result == -1) {
            if (event == 3) {// 提交验证码成功
                Intent intent = new Intent(AppUtils.getApp(), RegisterUserBasicInfoActivity.class);
                // The number is read again from the field at this point and trimmed, then passed
                // under the phone_number extra.
                intent.putExtra("phone_number", activity.phoneEdit.getText().toString().trim());
                activity.startActivityForResult(intent, 0);
            }
        } else {
            ((Throwable) data).printStackTrace();
            // The same verification_code_sent_error text is shown whatever the error was.
            Toast.makeText(activity, AppUtils.getString2(R.string.verification_code_sent_error), Toast.LENGTH_SHORT)
                    .show();
        }
        return true;
    }
}
