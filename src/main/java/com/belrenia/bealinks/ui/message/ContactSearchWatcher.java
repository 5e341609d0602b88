/*
 * Re-filters the forward-target list on every text change. The activity's full list, filteredList,
 * is scanned, matching entries are copied into friendList, and the adapter that shows friendList
 * is told to redraw.
 */
package com.belrenia.bealinks.ui.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.sortlist.SortModel;

class ContactSearchWatcher implements TextWatcher {
    final MessageTranferActivity activity;

    ContactSearchWatcher(MessageTranferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The key is read from the edit field rather than from the callback's text, then trimmed
        // and upper-cased. Pinyin, sort letter and display name are compared as prefixes without
        // case folding, so a lower-case name cannot match a typed letter.
        String key = activity.searchEdit.getText().toString().trim().toUpperCase();
        activity.friendList.clear();
        if (activity.filteredList != null && activity.filteredList.size() > 0) {
            for (int i = 0; i < activity.filteredList.size(); i++) {
                SortModel<Friend> sortModel = activity.filteredList.get(i);
                // An empty key matches every entry, so clearing the field restores the full list.
                // For example, the key "ZH" keeps an entry whose pinyin starts with "ZHANG".
                if (TextUtils.isEmpty(key) || sortModel.getPinyin().startsWith(key)
                        || sortModel.getSortLetter().startsWith(key)
                        || sortModel.getData().getShowName().startsWith(key)) {
                    activity.friendList.add(sortModel);
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
