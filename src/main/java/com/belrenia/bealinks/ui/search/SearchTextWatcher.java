/*
 * After each edit, stores the trimmed search text on the activity and toggles the clear button and
 * the empty view. Unlike the list screens, it leaves the results view and their data untouched.
 */
package com.belrenia.bealinks.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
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
        // Trimming means whitespace-only input counts as empty. For example, "  " hides the clear
        // button and shows the empty view.
        activity.searchContent = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.searchContent) || activity.searchContent.equals("")) {
            activity.clearButton.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }

}
