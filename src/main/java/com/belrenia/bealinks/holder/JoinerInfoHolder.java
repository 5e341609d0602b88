/*
 * Shows a horizontal strip of a group-find item's attendees, each with avatar and name, and hides
 * itself when there are none. When there are more than five entries, bindData appends a marker
 * entry whose user id is "moreapply". The inner adapter draws that entry as a more button, and its
 * click reaches JoinerListener.onMoreClick through MoreJoinerClickListener. The Context used to
 * inflate rows comes only from setListener, so setListener must be called before data is bound.
 */
package com.belrenia.bealinks.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ViewHelper;
import com.belrenia.bealinks.view.HorizontalListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class JoinerInfoHolder extends BaseViewHolder<GroupFindBean> {

    @ViewInject(R.id.hv_aval_img)
    private HorizontalListView attendeeList;

    public JoinerListener listener;
    private Context context;

    public JoinerInfoHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_group_find_joiner_info, parent, false);
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    protected void bindData(GroupFindBean model) {
        if (model != null) {
            if (model.attendees == null || model.attendees.size() == 0) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);


                // The marker is added to the model's own list, so it persists, and the last-entry
                // check stops duplicates on rebind. Example: six attendees become seven with the
                // marker last. Rebinding at seven adds nothing. If the list later holds five
                // entries ending in the marker, the marker is removed, leaving four.
                if (model.attendees.size() > 5) {
                    if (!model.attendees.get(model.attendees.size() - 1).getUser_id().equals("moreapply")) {
                        EventApplyDetatils more = new EventApplyDetatils();
                        more.setUser_id("moreapply");
                        more.setUser_name(AppUtils.getString2(R.string.group_find_joiner_more));
                        model.attendees.add(more);
                    }
                } else {
                    if (model.attendees.get(model.attendees.size() - 1).getUser_id().equals("moreapply")) {
                        model.attendees.remove(model.attendees.size() - 1);
                    }
                }

                // A new adapter is built on every binding, over the same list object that was just
                // edited.
                JoinerAdapter adapter = new JoinerAdapter(model.attendees, context);
                attendeeList.setAdapter(adapter);
            }
        }
    }


    public interface JoinerListener {
        void onMoreClick();
    }


    public void setListener(JoinerListener listener, Context context) {
        this.context = context;
        this.listener = listener;
    }


    class JoinerAdapter extends BaseAdapter {


        List<EventApplyDetatils> attendees;
        Context context;

        public JoinerAdapter(List<EventApplyDetatils> attendees, Context context) {
            this.attendees = attendees;
            this.context = context;
        }

        @Override
        public int getCount() {
            return attendees.size();
        }

        @Override
        public Object getItem(int position) {
            return attendees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is offered, using the context stored by
            // setListener.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_find_joiner_detail, parent, false);
            }

            EventApplyDetatils detatils = attendees.get(position);

            ImageView imgAvatar = (ImageView) ViewHelper.findViewCached(convertView, R.id.avatar_img);
            TextView userNickName = (TextView) ViewHelper.findViewCached(convertView, R.id.tv_nick_name);
            // The marker entry shows the more image and calls onMoreClick on tap. Other entries
            // show the default avatar until the user's own avatar loads. Every entry's user id
            // must be non-null for equals.
            if (detatils.getUser_id().equals("moreapply")) {
                imgAvatar.setImageResource(R.drawable.img_joiner_more);
                imgAvatar.setOnClickListener(new MoreJoinerClickListener(JoinerInfoHolder.this));
            } else {
                imgAvatar.setImageResource(R.drawable.avatar_normal);
                ImageLoadHelper.getInstance().displayImage(detatils.user_id, imgAvatar, true);
            }

            // For the marker entry, this is the group_find_joiner_more string set in bindData.
            userNickName.setText(detatils.user_name);

            return convertView;
        }
    }
}
