/*
 * Lists BeaconInfo entries through BeaconHolder and routes taps. A beacon already stored locally
 * opens its details screen, an unknown one goes to the listener, and a position equal to the item
 * count is taken as the add entry.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.BeaconHolder;
import com.belrenia.bealinks.ui.device.MyDeviceDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public class BeaconInfoAdapter extends BaseListAdapter<BeaconInfo> {

    /**
     * Has to be non-null, since both callbacks are invoked without a check.
     */
    private BeaconInfoAdapterListener listener;

    public BeaconInfoAdapter(AbsListView listView, List<BeaconInfo> beacons,
                             BeaconInfoAdapterListener listener) {
        super(listView, beacons);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<BeaconInfo> createViewHolder(int position, ViewGroup parent) {
        return new BeaconHolder(parent);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (items != null) {
            // A position one past the last item means the add entry; with three beacons, position
            // 3 calls onAddClick.
            if (position == items.size()) {
                listener.onAddClick();
            } else {
                BeaconInfo beaconInfo = items.get(position);
                // Looks the beacon up in the local database by uuid, major and minor id; a hit
                // opens the details screen in place of the selection callback.
                BeaconInfo deviceInfo = BeaconInfoDao.getInstance().
                        getBeaconInfo(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                if (deviceInfo == null) {
                    listener.onBeaconSelected(beaconInfo);
                } else {
                    Intent intent = new Intent(AppUtils.getApp(), MyDeviceDetailsActivity.class);
                    intent.putExtra(MyDeviceDetailsActivity.beaconInfoExtra, beaconInfo);
                    AppUtils.startActivity2(intent);
                }
            }
        }
    }

    public interface BeaconInfoAdapterListener {

        void onBeaconSelected(BeaconInfo data);

        void onAddClick();
    }

}
