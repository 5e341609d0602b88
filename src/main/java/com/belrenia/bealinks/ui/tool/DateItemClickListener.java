/*
 * Finishes SelectDateActivity with the value and label of the tapped date option.
 */
package com.belrenia.bealinks.ui.tool;

import android.view.View;
import android.widget.AdapterView;

class DateItemClickListener implements AdapterView.OnItemClickListener {
    final SelectDateActivity activity;

    DateItemClickListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Indexes the static dateItems list by position, so the adapter must show those items in
        // the same order.
        SelectDateActivity.DateItem item = SelectDateActivity.dateItems.get(position);
        activity.finishWithDate(item.getValue(), item.getLabel());
    }
}
