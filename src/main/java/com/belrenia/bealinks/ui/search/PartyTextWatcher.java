/*
 * Keeps the party screen's views in step with the search box after each edit. It also stores the
 * trimmed text in the activity's searchContent, which the update step later copies onto every
 * event row.
 */
package com.belrenia.bealinks.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PartyTextWatcher implements TextWatcher {
    final SearchMorePartyActivity activity;

    PartyTextWatcher(SearchMorePartyActivity activity) {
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
            activity.listView.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            // Emptying partyList drops old rows, so the next non-reset load's offset starts from 0
            // rather than from their count.
            activity.partyList.clear();
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
