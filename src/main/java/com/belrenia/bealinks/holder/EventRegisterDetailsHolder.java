/*
 * Binds one event registrant to a list row. The row shows an avatar loaded by user id through
 * ImageLoadHelper, the user name, an optional phone number and a friendly relative registration
 * time. createView inflates the row layout and lets xUtils inject the annotated fields that
 * bindData writes to.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 日程注册详细信息
 */
public class EventRegisterDetailsHolder extends BaseViewHolder<EventApplyDetatils> {

    @ViewInject(R.id.avatar_img)
    private ImageView avatarView;

    @ViewInject(R.id.tv_nick_name)
    private TextView nickNameView;

    @ViewInject(R.id.tv_register_tel)
    private TextView telView;

    @ViewInject(R.id.tv_time)
    private TextView timeView;

    /**
     * Row that holds the phone text; it is hidden as a whole when there is no phone.
     */
    @ViewInject(R.id.rel_tel)
    private RelativeLayout telLayout;



    public EventRegisterDetailsHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_register_details, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventApplyDetatils details) {
        // No default avatar is set before the load, unlike the attendee rows built in
        // EventApplyInfoHolder.
        ImageLoadHelper.getInstance().displayImage(details.getUser_id(), avatarView, true);
        nickNameView.setText(details.getUser_name());

        // An empty or null phone hides the phone row. Otherwise the row is set back to VISIBLE,
        // so a recycled view that hid it once shows it again for later entries.
        if (TextUtils.isEmpty(details.getTelephone())){
            telLayout.setVisibility(View.GONE);
        }else {
            telLayout.setVisibility(View.VISIBLE);
            telView.setText(details.getTelephone());
        }

        // The registration time is narrowed to int and shown in the full friendly format, where
        // EventApplyInfoHolder uses the compact one.
        timeView.setText(DateFormatUtils.formatFriendlyTime(AppUtils.getApp(), (int) details.getRegister_time()));
    }


}
