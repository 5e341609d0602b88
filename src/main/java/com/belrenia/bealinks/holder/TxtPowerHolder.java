/*
 * Shows one transmit-power choice in a beacon settings list: the item's value as text and a check
 * mark when it is selected. It inflates its own layout but looks the views up by the same ids the
 * period rows use.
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

public class TxtPowerHolder extends BaseViewHolder<BeaconItem> {

    @ViewInject(R.id.tv_period_time)
    private TextView textView;

    @ViewInject(R.id.img_selected)
    private ImageView selectedView;

    public TxtPowerHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.beacon_send_txtpower_layout, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(BeaconItem item) {
        textView.setText(item.getValue());
        if (item.isSelected()) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so the row keeps the same layout whether or not it
            // is selected.
            selectedView.setVisibility(View.INVISIBLE);
        }
    }
}
