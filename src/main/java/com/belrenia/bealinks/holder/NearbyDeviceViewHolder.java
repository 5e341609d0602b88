/*
 * Shows a scanned beacon in one of two layouts. A bound beacon shows its name, its formatted UUID
 * and its distance. An unbound beacon shows its UUID, major and minor values and its distance.
 * bindData toggles the two layouts' visibility so only one is shown.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NearbyDeviceViewHolder extends BaseViewHolder<BeaconInfo>{
	@ViewInject(R.id.tv_uuid)
	private TextView uuidText;
	@ViewInject(R.id.tv_major)
	private TextView majorText;
	@ViewInject(R.id.tv_minor)
	private TextView minorText;
	@ViewInject(R.id.tv_devices_distance)
	private TextView distanceText;
	@ViewInject(R.id.tv_device_name)
    private TextView deviceNameText;
	@ViewInject(R.id.tv_binding_uuid)
	private TextView bindingUuidText;
	@ViewInject(R.id.ll_binding)
    private RelativeLayout bindingLayout;
    @ViewInject(R.id.ll_not_binding)
    private RelativeLayout notBindingLayout;
	
	public NearbyDeviceViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_nearby_device, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}
	@Override
	protected void bindData(BeaconInfo b) {
		// b must be non-null, and b.distance must be a numeric string, because Float.parseFloat
		// throws on anything else.
		if(b.isBinding){
			bindingLayout.setVisibility(View.VISIBLE);
			notBindingLayout.setVisibility(View.GONE);
			deviceNameText.setText(b.beaconName);
			// The UUID is normalized by the two StringUtil calls, then each hyphen is padded with
			// spaces, e.g. "AB-CD" becomes "AB - CD".
			bindingUuidText.setText(StringUtil.toHalfWidth(StringUtil.normalizePunctuation(b.uuid)).replace("-", " - "));
			// The distance is parsed and rounded to the nearest whole meter, e.g. "3.6" becomes
			// "4m".
			distanceText.setText(Math.round(Float.parseFloat(b.distance))+"m");
		}else{
			bindingLayout.setVisibility(View.GONE);
			notBindingLayout.setVisibility(View.VISIBLE);
			uuidText.setText(StringUtil.toHalfWidth(StringUtil.normalizePunctuation(b.uuid)).replace("-", " - "));
			majorText.setText(b.majorId);
			minorText.setText("MINOR : "+b.minorId);
			distanceText.setText(Math.round(Float.parseFloat(b.distance))+"m");
		}
	}

}
