/*
 * Handles a tap in the flat constant list. A constant whose getMore is 0 finishes
 * SelectConstantActivity with its id and name. Any other constant opens another
 * SelectConstantActivity keyed by its id, with the same title.
 */
package com.belrenia.bealinks.ui.tool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.TableConstant;

class ConstantItemClickListener implements AdapterView.OnItemClickListener {
    final SelectConstantActivity activity;

    ConstantItemClickListener(SelectConstantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Looks the item up by position in activity.constants, so the list shown must keep that
        // field's order.
        TableConstant item = activity.constants.get(position);
        if (item.getMore() == 0) {
            activity.finishWithConstant(item.getId(), item.getName());
        } else {
            Intent intent = new Intent(activity, SelectConstantActivity.class);
            intent.putExtra("constant_id", item.getId());
            intent.putExtra("constant_title", activity.getConstantTitle());
            // Request code 1 routes the nested screen's result back to this activity.
            activity.startActivityForResult(intent, 1);
        }
    }
}
