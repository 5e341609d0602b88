/*
 * Handles a tap in the value list. It clears the marks, marks the tapped item and copies only its
 * value into the activity's period option.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.adapter.DeviceListAdapter;

import java.util.List;

class BeaconItemSelectListener implements AdapterView.OnItemClickListener {
    final ConfigBeaconActivity activity;
    final List items;
    final DeviceListAdapter adapter;

    BeaconItemSelectListener(ConfigBeaconActivity activity, List items, DeviceListAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.clearSelection(items);
        BeaconItem item = (BeaconItem) items.get(position);
        item.setSelected(true);
        // The name and address of the period option are left as they were.
        activity.periodOption.setValue(item.getValue());
        // Without this call the new selected flag would not be drawn.
        adapter.notifyDataSetChanged();
    }
}
