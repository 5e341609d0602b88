/*
 * Shows the user's beacons with BeaconListViewHolder rows and opens the device detail screen for a
 * tapped beacon, passing its BeaconInfo as an intent extra.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.BeaconListViewHolder;
import com.belrenia.bealinks.ui.device.MyDeviceDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class BeaconDeviceAdapter extends BaseListAdapter<BeaconInfo> {

    public BeaconDeviceAdapter(AbsListView listView, List<BeaconInfo> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<BeaconInfo> createViewHolder(int position, ViewGroup parent) {
        return new BeaconListViewHolder();
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position has already been header-adjusted by BaseListAdapter, so it indexes items
        // directly.
        Intent intent = new Intent(AppUtils.getApp(), MyDeviceDetailsActivity.class);
        // Because putExtra accepts it, BeaconInfo must be Serializable or Parcelable.
        intent.putExtra(MyDeviceDetailsActivity.beaconInfoExtra, items.get(position));
        AppUtils.startActivity2(intent);
    }
}
