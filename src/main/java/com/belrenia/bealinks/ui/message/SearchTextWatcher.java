/*
 * Rebuilds the fragment's shared visibleItems from allItems on every text change and then redraws
 * through the fragment's adapter; the before and after callbacks do nothing.
 */
package com.belrenia.bealinks.ui.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

/**
 * Filters the recent conversations on each keystroke, with the same prefix rule as the list
 * loader (MessageListRefresher): pinyin initials, sort letters or the shown name.
 */
class SearchTextWatcher implements TextWatcher {
    final MessageFragment fragment;

    SearchTextWatcher(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filterStr = s.toString().trim().toUpperCase();
        // Cleared first so each keystroke filters the full allItems again rather than the last
        // result, which lets deleting a character widen the list.
        fragment.visibleItems.clear();
        for (SortModel<Friend> sortModel : fragment.allItems) {
            // An empty or all-blank filter keeps every item, so clearing the box restores the
            // whole list.
            if (TextUtils.isEmpty(filterStr) || sortModel.getPinyin().startsWith(filterStr)
                    || sortModel.getSortLetter().startsWith(filterStr)
                    || sortModel.getData().getShowName().startsWith(filterStr)) {
                fragment.visibleItems.add(sortModel);
            }
        }
        // Needed because visibleItems was changed in place, and the list would otherwise keep
        // showing the old rows.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
