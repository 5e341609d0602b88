/*
 * Keeps the user screen's views in step with the search box after each edit. It also stores the
 * trimmed text in searchContent, which UsersUpdateRunnable copies onto every row.
 */
package com.belrenia.bealinks.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UsersTextWatcher implements TextWatcher {
    final SearchMoreUsersActivity activity;

    UsersTextWatcher(SearchMoreUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input made only of spaces counts as empty.
        activity.searchContent = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.searchContent) || activity.searchContent.equals("")) {
            activity.resultListView.setVisibility(View.GONE);
            activity.clearInputView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            // Emptying dataList drops old rows, so the next non-reset load's offset starts from 0
            // rather than from their count.
            activity.dataList.clear();
        } else {
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.clearInputView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }

}
