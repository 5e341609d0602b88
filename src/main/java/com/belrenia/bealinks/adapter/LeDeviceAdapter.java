/*
 * Lists LeDevice entries with SelectBeaconViewHolder rows and forwards the tapped device to an
 * optional OnLeDeviceSelectListener; without a listener, taps are ignored.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.SelectBeaconViewHolder;

import java.util.List;

import braralor.com.data.LeDevice;

public class LeDeviceAdapter extends BaseListAdapter<LeDevice> {

    private OnLeDeviceSelectListener listener;

    public LeDeviceAdapter(AbsListView listView, List<LeDevice> items, OnLeDeviceSelectListener listener) {
        super(listView, items);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<LeDevice> createViewHolder(int position, ViewGroup parent) {
        return new SelectBeaconViewHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position arrives header-adjusted from BaseListAdapter, so it indexes items directly.
        if (listener != null) listener.onLeDeviceSelected(items.get(position));
    }

    public interface OnLeDeviceSelectListener {
        public void onLeDeviceSelected(LeDevice device);
    }
}
