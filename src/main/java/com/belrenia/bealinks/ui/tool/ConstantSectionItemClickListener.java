/*
 * Handles taps in the sectioned constant list. Items of type 1 are ignored. A constant whose
 * getMore is 0 finishes the activity with its id and name. Others open a further selection through
 * TableConstant.select with request code 1.
 */
package com.belrenia.bealinks.ui.tool;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.TableConstant;

class ConstantSectionItemClickListener implements AdapterView.OnItemClickListener {
    final SelectConstantSectionActivity activity;

    ConstantSectionItemClickListener(SelectConstantSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the item from the adapter, so positions count the type-1 rows as well.
        SelectConstantSectionActivity.ConstantItem item = (SelectConstantSectionActivity.ConstantItem) parent
                .getItemAtPosition(position);
        if (item.getType() != 1) {
            TableConstant item1 = item.getConstant();
            if (item1.getMore() == 0) {
                activity.finishWithConstant(item1.getId(), item1.getName());
            } else {
                TableConstant.select(activity, item1.getId(),
                        activity.getConstantTitle(), 1);
            }
        }
    }
}
