/*
 * Handles the remark-name dialog button: reads the typed text and, if it differs from the friend's
 * current shown name, checks it and passes it to FriendFragment.setRemarkName.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ToastUtils;

class RemarkNameDialogListener implements DialogInterface.OnClickListener {
    final FriendFragment fragment;
    final EditText remarkInput;
    final SortModel item;

    RemarkNameDialogListener(FriendFragment fragment, EditText remarkInput, SortModel item) {
        this.fragment = fragment;
        this.remarkInput = remarkInput;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String remarkName = remarkInput.getText().toString();
        // Text equal to the shown name does nothing, so no request is sent.
        if (!remarkName.equals(((Friend) item.getData()).getShowName())) {
            // For text that fails StringUtil.isValidName, non-empty text shows a format error and
            // stops; empty text is dropped when the friend has no remark name but still sent when
            // one exists, so an empty entry clears it.
            if (!StringUtil.isValidName(remarkName)) {
                if (remarkName.length() != 0) {
                    ToastUtils.showToastResource(fragment.getActivity(), R.string.remark_name_format_error);
                    return;
                } else if (TextUtils.isEmpty(((Friend) item.getData()).getRemarkName())) {
                    return;
                }
            }
            FriendFragment.setRemarkName(fragment, item, remarkName);
        }
    }
}
