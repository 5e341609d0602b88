/*
 * Renders a beacon as a list row showing its name and, when known, the time it was added. It
 * declares no constructor, so the row is inflated through the no-argument base constructor with no
 * parent.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

public class BeaconListViewHolder extends BaseViewHolder<BeaconInfo> {
    @ViewInject(R.id.tv_device_name)
    private TextView deviceNameText;
    @ViewInject(R.id.tv_add_time)
    private TextView addTimeText;
    
    @Override
    protected View createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_find_beacons_list, viewGroup,false);
        ViewUtils.inject(this, view);
        return view;
    }


    @Override
    protected void bindData(BeaconInfo b) {
    	deviceNameText.setText(b.beaconName);
    	// An addTime of 0 hides the time line. Otherwise addTime is treated as seconds and
    	// multiplied by 1000L in long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 ms
    	// without int overflow.
    	if(b.addTime==0)
    		addTimeText.setVisibility(View.GONE);
    	else{
    		addTimeText.setVisibility(View.VISIBLE);
    		addTimeText.setText(AppUtils.getString2(R.string.device_add_time)+DateFormatUtils.chineseDateFormat.format(new Date(b.addTime*1000L)));
    	}
    }

}
