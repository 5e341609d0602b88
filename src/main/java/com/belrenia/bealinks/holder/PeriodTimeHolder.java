/*
 * Shows one choice in a beacon send-period list: the item's name as the time value, its address as
 * the unit, and a check mark when the item is selected. xUtils injects the three views after the
 * layout is inflated.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.device.BeaconItem;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PeriodTimeHolder extends BaseViewHolder<BeaconItem> {


    @ViewInject(R.id.tv_period_time)
    private TextView timeView;

    @ViewInject(R.id.img_selected)
    private ImageView selectedView;

    @ViewInject(R.id.tv_period_time_unit)
    private TextView unitView;

    public PeriodTimeHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.beacon_send_period_layout, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(BeaconItem item) {
        timeView.setText(item.getName());
        unitView.setText(item.getAddress());
        if (item.isSelected()) {
            selectedView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the mark's space, so rows with and without it stay
            // aligned.
            selectedView.setVisibility(View.INVISIBLE);
        }
    }
}
