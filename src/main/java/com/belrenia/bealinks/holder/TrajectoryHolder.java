/*
 * Shows a row leading to the beacon trajectory of a group-find item and relays taps through
 * TrajectoryListener. The row is visible only to the item's creator and only when beacons are
 * attached. ViewUtils.inject wires the @OnClick handler onto the inflated view.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TrajectoryHolder extends BaseViewHolder<GroupFindBean>{

    public TrajectoryListener listener;

    public TrajectoryHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_group_find_beacon_trajectory_info, parent, false);
        ViewUtils.inject(this, view);

        return view;
    }

    /**
     * model and its creator_id must be non-null, since both are dereferenced.
     */
    @Override
    protected void bindData(GroupFindBean model) {
        // The row is set back to VISIBLE whenever the bound model qualifies, so a reused row that
        // was hidden for an earlier model shows again.
        if (model.beacons == null || model.beacons.size() == 0 || !model.creator_id.equals(AppUtils.getApp().currentUser.getUserId())) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listener is used without a null check, so setListener must run before the row can be tapped.
     */
    @OnClick(R.id.ll_beacon_trajectory)
    public void moveTrajectory(View v) {
        listener.onMoveTrajectory();
    }

    public interface TrajectoryListener {
        void onMoveTrajectory();
    }


    public void setListener(TrajectoryListener listener) {
        this.listener = listener;
    }


}
