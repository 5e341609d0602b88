/*
 * Renders one of the user's beacons as a selectable row: the name with a "Beacon: " prefix, a
 * friendly add time, and a checkbox that mirrors the bean's selection flag.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyDeviceViewHolder extends BaseViewHolder<BeaconInfo>{
	@ViewInject(R.id.tv_device_name)
    private TextView deviceNameText;
    @ViewInject(R.id.tv_add_time)
    private TextView addTimeText;
    @ViewInject(R.id.check_box)
    private CheckBox checkBox;
    
    public MyDeviceViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_my_device, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}

	@Override
	protected void bindData(BeaconInfo b) {
		if(b!=null){
			deviceNameText.setText("Beacon: "+b.beaconName);
			// addTime is cast to int for formatFriendlyTime, which keeps only its low 32 bits.
			addTimeText.setText(AppUtils.getString2(R.string.device_add_time)+DateFormatUtils.formatFriendlyTime(AppUtils.getApp(), (int)b.addTime));
			// For a non-null bean, each bind makes the checkbox visible and sets its checked state
			// from isSelect, so a reused view shows this bean's selection.
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(b.isSelect);
		}
	}
}
