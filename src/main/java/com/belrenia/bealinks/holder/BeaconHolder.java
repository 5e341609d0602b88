/*
 * Shows one scanned beacon: createView inflates the scan row and injects its six text views, and
 * bindData writes the UUID, major, minor, distance and name into them. bindData reads data without
 * a null check, so it must be given a non-null BeaconInfo.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BeaconHolder extends BaseViewHolder<BeaconInfo> {

    @ViewInject(R.id.tv_uuid)
    private TextView uuid;
    @ViewInject(R.id.tv_major)
    private TextView major;
    @ViewInject(R.id.tv_minor)
    private TextView minor;
    @ViewInject(R.id.tv_device_distance)
    private TextView distance;
    @ViewInject(R.id.tv_device_name)
    private TextView deviceName;
    @ViewInject(R.id.tv_beacon_name)
    private TextView beaconName;

    public BeaconHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_scan_show, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(BeaconInfo data) {
        uuid.setText("UUID : " + data.uuid);
        // The major value is shown as is, with no label, unlike UUID and minor.
        major.setText(data.majorId);
        minor.setText("Minor : " + data.minorId);
        // An empty distance clears the label; otherwise "m" is appended, so "1.5" shows as "1.5m".
        if (TextUtils.isEmpty(data.distance)) {
            distance.setText("");
        } else {
            distance.setText(data.distance + "m");
        }
        // With no beacon name the name view is cleared and the label reads "Beacon " without a
        // colon.
        if (TextUtils.isEmpty(data.beaconName)) {
            deviceName.setText("");
            beaconName.setText("Beacon ");
        } else {
            beaconName.setText("Beacon :");
            deviceName.setText(data.beaconName);
        }
    }
}
