/*
 * Binds one comment to a list row. The row shows an avatar loaded by user id through
 * ImageLoadHelper, the user name, the comment text and a friendly relative comment time.
 * createView inflates the row layout and xUtils fills the annotated view fields, which bindData
 * writes to on every bind.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 日程评论的信息
 */
public class EventCommentHolder extends BaseViewHolder<EventCommentDetails> {


    @ViewInject(R.id.avatar_img)
    private ImageView avatarView;

    @ViewInject(R.id.tv_nick_name)
    private TextView nickNameView;

    @ViewInject(R.id.tv_time)
    private TextView timeView;

    @ViewInject(R.id.tv_comment_content)
    private TextView contentView;

    public EventCommentHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_commnent_details, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventCommentDetails details) {
        // Unlike the summary rows in EventCommentInfoHolder, no default avatar is set first, and
        // the time uses the full friendly format instead of the compact one.
        ImageLoadHelper.getInstance().displayImage(details.getUser_id(), avatarView, true);
        nickNameView.setText(details.getUser_name());
        contentView.setText(details.getContent());
        timeView.setText(DateFormatUtils.formatFriendlyTime(AppUtils.getApp(), (int) details.getComment_time()));
    }


}
