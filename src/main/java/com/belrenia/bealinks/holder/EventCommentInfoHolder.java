/*
 * Shows an event's comment summary: the average rating as stars and as a one-decimal number, a
 * link text with the total comment count, and one inflated row per entry in the bean's comments
 * list. bindData clears the container and rebuilds those rows on each bind. A tap on the
 * more-comments text calls the listener supplied through setListener. The rating, count and rows
 * are all skipped when the bean or its comment list is null or empty.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 日程评论的信息
 */
public class EventCommentInfoHolder extends BaseViewHolder<EventBean> {

    @ViewInject(R.id.rb_stars)
    private RatingBar ratingBar;

    @ViewInject(R.id.tv_stars)
    private TextView starsText;

    @ViewInject(R.id.tv_more_comment)
    private TextView moreText;

    @ViewInject(R.id.ll_event_comment_info_content)
    private LinearLayout contentLayout;

    private OnCommentInfoListener listener;

    public interface OnCommentInfoListener{
        void onViewComments();
    }


    public EventCommentInfoHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_comment_info, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventBean bean) {
        // The early return also leaves the rating, star text and count from any earlier bind
        // unchanged.
        if (bean == null || bean.comments == null || bean.comments.size() == 0) {
            return;
        }

        contentLayout.removeAllViews();

        // average_comment_rate drives both views: for example, 4.25 sets the bar to 4.25 and the
        // text to StringUtil.formatOneDecimal's rendering of 4.25.
        ratingBar.setRating((float) bean.average_comment_rate);
        starsText.setText(StringUtil.formatOneDecimal(bean.average_comment_rate));
        // The count sits between two string resources: for example, the view-comments prefix, then
        // 12, then the articles suffix.
        moreText.setText(AppUtils.getString2(R.string.to_view_comments) + bean.comment_count + AppUtils.getString2(R.string.comments_article));

        for (EventCommentDetails details : bean.comments) {
            View itemView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_comment_show, contentLayout, false);
            ImageView avatarImg = (ImageView) itemView.findViewById(R.id.iv_avatar_img);
            TextView avatarNickname = (TextView) itemView.findViewById(R.id.tv_avatar_nickname);
            TextView commentTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
            TextView commentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);

            avatarImg.setImageResource(R.drawable.avatar_normal);
            ImageLoadHelper.getInstance().displayImage(details.user_id, avatarImg, true);
            // Appending an empty string turns a null name into the text "null" instead of passing
            // null to setText, and the same holds for the content below.
            avatarNickname.setText(details.user_name + "");
            commentTime.setText(DateFormatUtils.formatFriendlyTimeCompact(AppUtils.getApp(), (int) details.comment_time));
            commentContent.setText(details.content + "");

            contentLayout.addView(itemView);

        }

    }


    @OnClick(R.id.tv_more_comment)
    public void onClick(View view) {
        listener.onViewComments();
    }

    public void setListener(OnCommentInfoListener listener) {
        this.listener = listener;
    }
}
