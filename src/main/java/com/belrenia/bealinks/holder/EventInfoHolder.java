/*
 * Fills the header block of an event page: title, publisher, favorite state, location, start time,
 * an optional description and an ended label. The ended label comes from comparing the event's end
 * time with the device clock at bind time. Taps on the favorite text and on the location row go to
 * the listener passed to the constructor, and are ignored when that listener is null.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 日程的信息
 */
public class EventInfoHolder extends BaseViewHolder<EventBean> {


    @ViewInject(R.id.tv_event_title)
    private TextView titleText;

    @ViewInject(R.id.tv_is_favorite)
    private TextView favoriteText;

    @ViewInject(R.id.tv_event_creator_name)
    private TextView creatorText;

    @ViewInject(R.id.tv_event_location_name)
    private TextView locationText;

    @ViewInject(R.id.iv_event_is_over)
    private ImageView overLabel;

    @ViewInject(R.id.tv_event_start_time)
    private TextView startText;

    @ViewInject(R.id.tv_event_desc_time)
    private TextView descTimeText;

    @ViewInject(R.id.ll_event_description)
    private LinearLayout descLayout;

    @ViewInject(R.id.tv_event_description)
    private TextView descText;


    private OnEventInfoListener listener;

    /**
     * Milliseconds left until the event ends, as computed at the last bind; the value is negative
     * once the end has passed.
     */
    private long endMillis;

    public interface OnEventInfoListener {
        void onFavoriteClick();

        void onLocationClick();
    }


    public EventInfoHolder(ViewGroup root, OnEventInfoListener listener) {
        super(root);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_info, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventBean bean) {
        titleText.setText(bean.title);
        creatorText.setText(AppUtils.getString2(R.string.event_publisher) + bean.creator_name + "");
        // An is_favorite value of 1 means collected, and it decides both the text's selected state
        // and which label is shown.
        favoriteText.setSelected(bean.is_favorite == 1);
        favoriteText.setText((bean.is_favorite == 1) ? AppUtils.getString2(R.string.evnet_already_collected) : AppUtils.getString2(R.string.evnet__collecting));
        locationText.setText(AppUtils.getString2(R.string.evnet__publish_address) + bean.location.name + "");
        // start_time is multiplied by 1000L to get milliseconds. The long literal keeps the
        // product out of int range limits: for example, 3,000,000 s becomes 3,000,000,000 ms.
        startText.setText(AppUtils.getString2(R.string.evnet__start_time) + DateFormatUtils.formatYearMonthDayTime(bean.start_time * 1000L));
        if (TextUtils.isEmpty(bean.description)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(bean.description);
        }
        // The description time line is always hidden here.
        descTimeText.setVisibility(View.GONE);

        // end_time is converted to milliseconds and the current clock is subtracted, so an event
        // ending 90 s from now gives 90000.
        endMillis = bean.end_time * 1000L - System.currentTimeMillis();

        // A party_state of 2 shows the ended label whatever the time; otherwise the label appears
        // only after the end time has passed.
        if (bean.party_state == 2) {
            overLabel.setVisibility(View.VISIBLE);
        } else if (endMillis < 0) {
            // 结束
            overLabel.setVisibility(View.VISIBLE);
        } else {
            overLabel.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_is_favorite)
    public void favoriteChange(View view) {
        if (listener != null) {
            listener.onFavoriteClick();
        }
    }

    @OnClick(R.id.ll_event_location_layout)
    public void clickLocation(View view) {
        if (listener != null) {
            listener.onLocationClick();
        }
    }


}
