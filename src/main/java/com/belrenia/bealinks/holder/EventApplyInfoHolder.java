/*
 * Lists an event's attendees as rows stacked inside one layout and forwards taps on the show-more
 * text to a listener. bindData rebuilds the rows from EventBean.attendees on each bind, inflating
 * one row per attendee with an avatar, a name and a compact relative registration time. The
 * listener is supplied through setListener after construction, and onClick calls it directly.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 日程报名的信息
 */
public class EventApplyInfoHolder extends BaseViewHolder<EventBean> {


    @ViewInject(R.id.ll_event_apply_info_content)
    private LinearLayout contentLayout;

    private OnApplyInfoListener listener;

    public interface OnApplyInfoListener{
        void onShowApplyList();
    }

    public EventApplyInfoHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_apply_info, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    public void setListener(OnApplyInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(EventBean bean) {
        // With no bean or no attendees the method returns before clearing, so rows from an earlier
        // bind stay on screen.
        if (bean == null || bean.attendees == null || bean.attendees.size() == 0) {
            return;
        }

        // Clearing first keeps repeated binds from adding the same attendees twice.
        contentLayout.removeAllViews();

        for (EventApplyDetatils detatils : bean.attendees) {
            View itemView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_apply_show, contentLayout, false);
            ImageView avatarImg = (ImageView) itemView.findViewById(R.id.iv_avatar_img);
            TextView avatarNickname = (TextView) itemView.findViewById(R.id.tv_avatar_nickname);
            TextView commentTime = (TextView) itemView.findViewById(R.id.tv_register_time);

            // The default avatar is set before ImageLoadHelper is given the user id for this image
            // view.
            avatarImg.setImageResource(R.drawable.avatar_normal);
            ImageLoadHelper.getInstance().displayImage(detatils.user_id, avatarImg, true);
            avatarNickname.setText(detatils.user_name);
            commentTime.setText(DateFormatUtils.formatFriendlyTimeCompact(AppUtils.getApp(), (int) detatils.register_time));

            // Each row is attached to the container only after all of its fields are filled.
            contentLayout.addView(itemView);
        }

    }

    @OnClick(R.id.tv_loading_more_detatils)
    public void onClick(View view) {
        listener.onShowApplyList();
    }

}
