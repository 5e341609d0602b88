package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * A link to the beacon trajectory, shown only to the creator of an item that has beacons.
 */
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

    @Override
    protected void bindData(GroupFindBean model) {
        // Nothing here sets the row back to VISIBLE. Once hidden, it stays hidden even if a later
        // model qualifies.
        if (model.beacons == null || model.beacons.size() == 0 || !model.creator_id.equals(AppUtils.getApp().currentUser.getUserId())) {
            itemView.setVisibility(View.GONE);
        }
    }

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
