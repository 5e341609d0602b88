/*
 * Binds BeaconItem entries to PeriodTimeHolder rows; no click hooks are overridden, so taps do
 * nothing beyond the base behaviour.
 */
package com.belrenia.bealinks.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.PeriodTimeHolder;
import com.belrenia.bealinks.ui.device.BeaconItem;

import java.util.List;

public class DeviceAdapter extends BaseListAdapter<BeaconItem>{

    public DeviceAdapter(AbsListView listView, List<BeaconItem> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<BeaconItem> createViewHolder(int position, ViewGroup parent) {
        return new PeriodTimeHolder(parent);
    }
}
