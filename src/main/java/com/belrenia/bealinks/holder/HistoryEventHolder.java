/*
 * Shows one past event as a list row with a title, a start-time line and a thumbnail, and a tap
 * opens a full-screen viewer for the event image. bindData stores the event for scaleImage and
 * appends a status suffix to the formatted start time. The suffix is a deleted notice when
 * party_state is 1, or an ended notice once end_time has passed, and it is painted red.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryEventHolder extends BaseViewHolder<EventBean> {
    @ViewInject(R.id.tv_event_title)
    private TextView titleView;
    @ViewInject(R.id.tv_event_start_time)
    private TextView startTimeView;
    @ViewInject(R.id.iv_event_icon)
    private ImageView iconView;
	/**
	 * Set by bindData and read by scaleImage, so a tap uses the last bound event.
	 */
	private EventBean event;
	int index = 0;
    private int position;

    public HistoryEventHolder(ViewGroup parent, int position) {
        super(parent);
            this.position = position;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_his_event, parent, false);

        ViewUtils.inject(this, rootView);

        return rootView;
    }
    
  @OnClick(R.id.lv_event_result_icon)
  public void scaleImage(View v){
	  List<String> pathList = new ArrayList<>();
  	  // The viewer gets a one-item list at index 0 that holds the raw image value, without the
  	  // imageBaseUrl prefix used for the thumbnail.
  	  pathList.add(event.image);
  	  
      Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
      intent.putExtra("image_position", 0);
      intent.putStringArrayListExtra("image_datas", (ArrayList<String>)pathList);
      AppUtils.startActivity2(intent);
   }

    @Override
    protected void bindData(EventBean data) {
        if (data != null) {
        	event = data;
            titleView.setTextColor(AppUtils.getColor2(R.color.black));

            titleView.setText(data.title);
                // The default icon shows until a non-empty image loads over it.
                iconView.setImageResource(R.drawable.event_item_icon);
            String contentText = "";

            if(data.party_state == 1){
            	contentText = AppUtils.getString2(R.string.evnet__already_delete);
            }else{
            	 // end_time is compared in seconds, hence dividing the millisecond clock by 1000;
            	 // an event ending at exactly the current second counts as ended.
            	 if (data.end_time <= System.currentTimeMillis() / 1000) {
                 	contentText = AppUtils.getString2(R.string.evnet__alread_game_over);
                 }
            }
            
            String startTime = DateFormatUtils.formatSmartDate(data.start_time) + contentText;

            if (!TextUtils.isEmpty(contentText)) {
                SpannableString spannableString = new SpannableString(startTime);
                // The red span runs from where the suffix begins to the end of the text; for a
                // 9-character date followed by a 5-character suffix it covers offsets 9 to 14.
                // SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end take the same color.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), startTime.indexOf(contentText),
                        startTime.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                startTimeView.setText(spannableString);
            } else {
                startTimeView.setText(startTime);
            }
            if (!TextUtils.isEmpty(data.image)) {
            	ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + data.image,
            			iconView, BaseApplication.failImageOptions);
            } 
        }
    }

}
