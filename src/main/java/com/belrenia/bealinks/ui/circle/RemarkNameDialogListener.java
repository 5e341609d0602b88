/*
 * Validates the text from the remark-name dialog and passes it to
 * BasicInfoActivity.changeRemarkName only when it would change something.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ToastUtils;

/**
 * 描述: 修改备注对话框监听器
 */
class RemarkNameDialogListener implements DialogInterface.OnClickListener {
    final BasicInfoActivity activity;
    final EditText input;
    final Friend friend;

    RemarkNameDialogListener(BasicInfoActivity activity, EditText input, Friend friend) {
        this.activity = activity;
        this.input = input;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String remarkName = input.getText().toString();
        // Text equal to the shown name does nothing. Text that fails isValidName is rejected with
        // a toast unless it is empty. Empty text goes through only when the friend already has a
        // remark name, so clearing an existing remark sends an empty name and clearing a missing
        // one is skipped.
        if (remarkName.equals(friend.getShowName())) {
            return;
        } else if (!StringUtil.isValidName(remarkName)) {
            if (remarkName.length() != 0) {
                ToastUtils.showToastResource(activity.context, R.string.remark_name_format_error);
                return;
            } else if (TextUtils.isEmpty(friend.getRemarkName())) {
                return;
            }
        }
        activity.changeRemarkName(friend, remarkName);
    }
}
