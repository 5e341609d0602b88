/*
 * Switches AddFriendActivity between its two layouts as the search text changes, reading the
 * trimmed text from the input field after each edit.
 */
package com.belrenia.bealinks.ui.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchInputWatcher implements TextWatcher {

    final AddFriendActivity activity;

    SearchInputWatcher(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Because of the trim, spaces alone count as empty.
        String inputText = activity.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inputText) && !inputText.equals("")) {
            // 如果有输入，就是说有输入要搜索的朋友的昵称
            activity.searchItemLayout.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            activity.clearInputButton.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(inputText)) {
            // 如果没有输入
            activity.searchItemLayout.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
            activity.clearInputButton.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.users.clear();
        }
    }

}
