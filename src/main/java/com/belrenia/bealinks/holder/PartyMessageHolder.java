/*
 * Fills the event-notice row: createView inflates the notice layout and injects four views, and
 * bindData loads the event image, then writes the notice text, description and send time. Each
 * optional field is written only when non-empty, so an empty one leaves its view as it was. A null
 * message changes nothing at all.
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
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of an event notice (the event deleted, or its beacons changed), with image, the notice's
 * words, description and time.
 */
public class PartyMessageHolder extends BaseViewHolder<PartyMessage> {

    @ViewInject(R.id.iv_event_icon)
    private ImageView icon;
    @ViewInject(R.id.tv_event_title)
    private TextView title;
    @ViewInject(R.id.tv_event_description)
    private TextView description;
    @ViewInject(R.id.tv_event_start_time)
    private TextView startTime;


    public PartyMessageHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_party_message, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(PartyMessage data) {
        if (data != null) {
            if(!TextUtils.isEmpty(data.getParty_image_url())) {
                // The stored path is appended to imageUrlPrefix from the config manager, and
                // failImageOptions is passed for the load.
                ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageUrlPrefix + data.getParty_image_url(), icon, BaseApplication.failImageOptions);
            }
            if(!TextUtils.isEmpty(data.getContent())) {
                // The notice's own words: deleted (700) or its beacons changed (701).
                title.setText(data.getContent());
            }
            if(!TextUtils.isEmpty(data.getParty_description())) {
                description.setText(data.getParty_description());
            }
            // The send time is narrowed to int before formatting, so only values within int range
            // come through unchanged.
            startTime.setText(DateFormatUtils.formatFriendlyTime(AppUtils.getApp(), (int) data.getTimeSend()));
        }
    }
}
