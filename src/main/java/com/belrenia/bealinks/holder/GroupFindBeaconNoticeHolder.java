/*
 * Shows a tappable beacon notice row for a group-find item and relays the tap through
 * NoticeListener. The row is hidden when the item has no beacons or the user is not an attendee.
 * The padding block is hidden when the current user created the item.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GroupFindBeaconNoticeHolder extends BaseViewHolder<GroupFindBean> {

    @ViewInject(R.id.ll_padding)
    private LinearLayout paddingLayout;
    public NoticeListener listener;

    public GroupFindBeaconNoticeHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_group_find_beacon_notice, parent, false);
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    protected void bindData(GroupFindBean model) {
        // An attendee with a nonzero group_find_state matches neither branch, so the row keeps the
        // visibility it had from its previous binding.
        if (model.beacons == null || model.beacons.size() == 0 || model.is_attendee == 0) {
            itemView.setVisibility(View.GONE);
        } else if (model.is_attendee == 1 && model.group_find_state == 0) {
            itemView.setVisibility(View.VISIBLE);
        }
        // creator_id must be non-null here, since equals is called on it.
        if (model.creator_id.equals(AppUtils.getApp().currentUser.getUserId())) {
            paddingLayout.setVisibility(View.GONE);
        } else {
            paddingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listener is called without a null check, so setListener must have run before the row can be
     * tapped.
     */
    @OnClick(R.id.ll_beacon_notice)
    public void beaconNotice(View v) {
        listener.onBeaconNoticeClick();
    }


    public interface NoticeListener {
        void onBeaconNoticeClick();
    }


    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }
}
