/*
 * Lists nearby beacons with NearbyDeviceViewHolder rows and reports a tapped beacon to an
 * OnBeaconSelectListener, but only when that beacon is not already bound. Taps on bound beacons
 * are ignored.
 */
package com.belrenia.bealinks.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.NearbyDeviceViewHolder;

import java.util.List;

public class BeaconListAdapter extends BaseListAdapter<BeaconInfo> {

    /**
     * Called without a null check, so a listener must be supplied.
     */
    private OnBeaconSelectListener listener;
    private Activity activity;

    public BeaconListAdapter(Activity activity, AbsListView listView, List<BeaconInfo> items, OnBeaconSelectListener listener) {
        super(listView, items);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    protected BaseViewHolder<BeaconInfo> createViewHolder(int position, ViewGroup parent) {
        return new NearbyDeviceViewHolder(parent);
    }


    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        BeaconInfo mBeaconInfo = items.get(position);
        // A bound beacon skips the callback entirely.
        if (mBeaconInfo.isBinding == false) {
            listener.onBeaconSelected(mBeaconInfo);

        }

    }


    /**
     * Receives only beacons whose isBinding flag is false.
     */
    public interface OnBeaconSelectListener {
        public void onBeaconSelected(BeaconInfo beacon);
    }
}
