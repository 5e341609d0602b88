/*
 * Binds an event to a nearby-scan row showing its title, its attendee count with a unit suffix,
 * its distance, and an avatar image loaded asynchronously from the configured image base URL.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventNearbyViewHolder extends BaseViewHolder<EventBean>{
	@ViewInject(R.id.tv_eventtitle)
	private TextView titleText;
	@ViewInject(R.id.tv_apply_person_num)
	private TextView applyCountText;
	@ViewInject(R.id.tv_distance)
	private TextView distanceText;
	@ViewInject(R.id.avatar_img)
	private ImageView avatarView;
	
	public EventNearbyViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_scan_event_nearby, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}

	@Override
	protected void bindData(EventBean b) {
		// The default picture is set first, so the avatar shows it when no image name is present
		// or while the load has not finished.
		avatarView.setImageResource(R.drawable.scan_nearby_default);
		titleText.setText(b.title.toString());
		applyCountText.setText(b.attendee_count+AppUtils.getString2(R.string.person_unit));
		// An empty distance shows the fixed text "unknow"; otherwise the string gets an "m"
		// suffix, e.g. "120" becomes "120m".
		if(TextUtils.isEmpty(b.distance))
			distanceText.setText("unknow");
		else
			distanceText.setText(b.distance+"m");
		 // An empty image name skips the load and leaves the default picture in place.
		 if(!TextUtils.isEmpty(b.image))
			 ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + b.image, avatarView, BaseApplication.failImageOptions);
	}

}
