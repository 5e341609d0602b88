/*
 * Handles a tap in a single-choice list. It clears the marks, marks the tapped item, copies the
 * item's name and address into the activity's period option and redraws the list.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.adapter.DeviceAdapter;

import java.util.List;

class BeaconItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigBeaconActivity activity;
    final List items;
    final DeviceAdapter adapter;

    BeaconItemClickListener(ConfigBeaconActivity activity, List items, DeviceAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs before the tapped item is marked, so the earlier choice is reset first.
        activity.clearSelection(items);
        BeaconItem item = (BeaconItem) items.get(position);
        item.setSelected(true);
        activity.periodOption.setSelected(true);
        
        activity.periodOption.setAddress(item.getAddress());
        activity.periodOption.setName(item.getName());
        // Needed so the adapter redraws the changed selected flags.
        adapter.notifyDataSetChanged();
    }
}
