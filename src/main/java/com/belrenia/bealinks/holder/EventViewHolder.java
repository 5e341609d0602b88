/*
 * Fills an event card with the title, publisher, start time, attendee and comment counts, distance
 * from the device's current location, address and picture. Tapping either count area opens the
 * attendee screen or the comment detail screen. bindData fills the views only for a non-null event
 * and does nothing for null. The tap handler reads the data field that setData stores, so setData
 * must have been called on this holder before a tap.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.ui.event.EventApplyDetailsActivity;
import com.belrenia.bealinks.ui.event.EventCommentDetailActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.GeoDistance;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventViewHolder extends BaseViewHolder<EventBean>{

	@ViewInject(R.id.tv_event_title)
	private TextView titleText;
	@ViewInject(R.id.tv_event_promulgator)
	private TextView publisherText;
	@ViewInject(R.id.tv_event_start_time)
	private TextView startTimeText;
	@ViewInject(R.id.tv_event_address)
	private TextView addressText;
	@ViewInject(R.id.tv_event_apply_num)
	private TextView applyNumText;
	@ViewInject(R.id.tv_event_comment_num)
	private TextView commentNumText;
	@ViewInject(R.id.tv_event_dist)
	private TextView distanceText;
	@ViewInject(R.id.iv_event_icon)
	private ImageView iconView;
	
	public EventViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_show_event, viewGroup,false);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	protected void bindData(EventBean e) {
		if(e!=null){
			iconView.setImageResource(R.drawable.event_item_icon);
			titleText.setText(e.title);
			publisherText.setText(AppUtils.getFormattedString(R.string.publisher_string,e.creator_name));
			// start_time is cast to long before it is multiplied by 1000, so a seconds value such
			// as 1,500,000,000 gives 1,500,000,000,000 ms instead of overflowing int.
			startTimeText.setText(AppUtils.getFormattedString(R.string.time_string,DateFormatUtils.formatYearMonthDayTime((long)e.start_time*1000)));
			applyNumText.setText(String.valueOf(e.attendee_count));
			commentNumText.setText(String.valueOf(e.comment_count));
			// Distance runs from the location helper's current longitude and latitude to the
			// event's location, with each point passed as a longitude-then-latitude pair.
			double disttance = GeoDistance.distanceBetween(AppUtils.getApp().getLocationHelper().getLongitude(),AppUtils.getApp().getLocationHelper().getLatitude(), e.location.longitude,e.location.latitude);
			distanceText.setText(StringUtil.formatDistance(disttance));
			// The icon falls back to the default content picture, and an image is loaded over it
			// only when the event has an image name.
			iconView.setImageResource(R.drawable.event_content_default);
			if(!TextUtils.isEmpty(e.image))
				 ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + e.image, iconView, BaseApplication.failImageOptions);
			addressText.setText(e.location.name);
		}
	}

	/**
	 * ViewUtils.inject in createView binds this handler to both count areas. Only the attendee
	 * screen receives the attendance flag, and both screens receive the event id.
	 */
	@OnClick({R.id.fl_event_apply_num,R.id.fl_event_comment_num})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.fl_event_apply_num:
				Intent applyIntent = new Intent(AppUtils.getApp(),EventApplyDetailsActivity.class);
				applyIntent.putExtra("eventId", data.id);
				AppLogger.debug("eventBeanId--->"+data.id+"--->"+data.is_attended);
				applyIntent.putExtra("openEventInfo","openEventInfo");
				applyIntent.putExtra("isAttendee", data.is_attended);
				AppUtils.startActivity2(applyIntent);
				break;
			case R.id.fl_event_comment_num:
				Intent commentIntent = new Intent(AppUtils.getApp(),EventCommentDetailActivity.class);
				commentIntent.putExtra("eventId", data.id);
				commentIntent.putExtra("openEventInfo","openEventInfo");
				AppUtils.startActivity2(commentIntent);
				break;
		}
	}
}
