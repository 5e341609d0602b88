/*
 * Shows one event as a list row: title, publisher, start time, address, attendee and comment
 * counts, distance from the location helper's position, and a thumbnail. The style given at
 * construction changes only the title color and, for style 4, whether a badge icon is shown, which
 * depends on isFirst.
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
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.GeoDistance;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NearbyRecommendHolder extends BaseViewHolder<EventBean> {
	@ViewInject(R.id.tv_event_title)
    private TextView titleView;
	@ViewInject(R.id.tv_event_promulgator)
    private TextView promulgatorView;
	@ViewInject(R.id.tv_event_start_time)
    private TextView startTimeView;
	@ViewInject(R.id.tv_event_address)
    private TextView addressView;
	@ViewInject(R.id.tv_event_apply_num)
    private TextView applyNumView;
	@ViewInject(R.id.tv_event_comment_num)
    private TextView commentNumView;
	@ViewInject(R.id.tv_event_dist)
    private TextView distView;
	@ViewInject(R.id.lv_event_result_icon)
	private ImageView resultIconView;
	@ViewInject(R.id.iv_event_icon)
	private ImageView iconView;
	private int style;

    public NearbyRecommendHolder(ViewGroup parent, int style) {
        super(parent);
        	this.style = style;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_nearby_recom, parent, false);
        ViewUtils.inject(this, rootView);

        return rootView;
    }

    @Override
    protected void bindData(EventBean data) {
        if (data != null) {
 
        	// Style 3 and style 4 each give the title their own color, and style 4 also shows the
        	// badge only when isFirst; other styles keep the layout's title color.
        	switch (style) {
			case 3:
				titleView.setTextColor(AppUtils.getColor2(R.color.top_bar_blue));
				break;
			case 4:
				if(data.isFirst){
					resultIconView.setImageResource(R.drawable.event_re_new_icon);
					resultIconView.setVisibility(View.VISIBLE);
				}else{
					resultIconView.setVisibility(View.GONE);
				}
				titleView.setTextColor(AppUtils.getColor2(R.color.event_title_new_re));
				break;
			default:
				break;
			}
        	
            // This default is replaced by event_content_default below, which is the placeholder
            // actually seen while an image loads.
            iconView.setImageResource(R.drawable.event_item_icon);
            titleView.setText(data.title.toString());
            promulgatorView.setText(AppUtils.getString2(R.string.event_publisher) + data.creator_name);
            // start_time is in seconds; 1000L converts it to milliseconds in long arithmetic.
            startTimeView.setText(AppUtils.getString2(R.string.evnet__timer) + DateFormatUtils.formatYearMonthDayTime(data.start_time * 1000L));
            // Appending an empty string turns the counts into text; TextView.setText(int) would
            // treat the number as a string resource id.
            applyNumView.setText(data.attendee_count+"");
            commentNumView.setText(data.comment_count+"");
            
            // Both pairs are passed longitude first, then latitude: the helper's current position,
            // then the event's location.
            double distance = GeoDistance.distanceBetween(AppUtils.getApp().getLocationHelper().getLongitude(), AppUtils.getApp().getLocationHelper().getLatitude(),
            		data.location.longitude, data.location.latitude);
            // The cast truncates, so 152.8 shows as 152 followed by the unit string.
            distView.setText((int)distance + AppUtils.getString2(R.string.mater));
            
            
            iconView.setImageResource(R.drawable.event_content_default);
            if (!TextUtils.isEmpty(data.image)) {
            	ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + data.image,
            			iconView, BaseApplication.failImageOptions);
            } 
            addressView.setText(AppUtils.getString2(R.string.evnet__publish_address) + data.location.name);
        }
    }

}
