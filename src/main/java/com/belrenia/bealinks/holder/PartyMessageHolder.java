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
 * Row announcing that an event was deleted by its publisher, with image, title, description and
 * time.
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
        // Each empty field leaves that view's previous content on a recycled row.
        if (data != null) {
            if(!TextUtils.isEmpty(data.getParty_image_url())) {
                ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageUrlPrefix + data.getParty_image_url(), icon, BaseApplication.failImageOptions);
            }
            if(!TextUtils.isEmpty(data.getParty_title())) {
                // Only an opening quote is added here; the closing part comes from the string
                // resource.
                title.setText("\""+data.getParty_title()+ AppUtils.getString2(R.string.event_deleted_by_publier));
            }
            if(!TextUtils.isEmpty(data.getParty_description())) {
                description.setText(data.getParty_description());
            }
            // The send time is narrowed to int, so a value outside the int range would wrap
            // around.
            startTime.setText(DateFormatUtils.formatFriendlyTime(AppUtils.getApp(), (int) data.getTimeSend()));
        }
    }
}
