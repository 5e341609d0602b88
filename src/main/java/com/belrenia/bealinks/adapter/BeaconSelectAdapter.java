/*
 * Lists beacons with MyDeviceViewHolder rows for multi-selection. Each tap flips the tapped
 * beacon's isSelect flag, redraws the list and passes the whole list to an optional
 * OnSelectionChangedListener.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.MyDeviceViewHolder;

import java.util.List;

public class BeaconSelectAdapter extends BaseListAdapter<BeaconInfo> {

    private OnSelectionChangedListener listener;

    public BeaconSelectAdapter(AbsListView listView, List<BeaconInfo> items, OnSelectionChangedListener listener) {
        super(listView, items);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<BeaconInfo> createViewHolder(int position, ViewGroup parent) {
        return new MyDeviceViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BeaconInfo bean = items.get(position);
        // Toggling in place means a second tap on the same row deselects it.
        bean.isSelect = !bean.isSelect;
        notifyDataSetChanged();
        // The full list is passed, not only the selected beacons, so receivers must filter on
        // isSelect themselves.
        if (listener != null) listener.onSelectionChanged(items);
    }

    public interface OnSelectionChangedListener {
        public void onSelectionChanged(List<BeaconInfo> beanList);
    }
}
