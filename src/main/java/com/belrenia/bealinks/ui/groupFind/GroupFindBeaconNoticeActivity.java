/*
 * Lets the user attach notification actions to every beacon of a group-find event. onCreate reads
 * the GroupFindBean from the "eventData" extra, syncs the stored per-group beacon rows with the
 * bean's beacon list and takes the first row as currentBeacon; onStart then lists the actions
 * stored for that beacon. A new action is edited in EventAddFunctionActivity and, on return,
 * copied once per beacon so each beacon of the group carries the same action. A receiver for the
 * action-executed broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.GroupFindBeaconActionAdapter;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.broadcast.ActionBroadcaster;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置Beacon信标通知界面
 */
public class GroupFindBeaconNoticeActivity extends BaseActivity
        implements GroupFindBeaconActionAdapter.OnListEmptyListener {

    @ViewInject(R.id.lv_actions)
    private ListView actionList;
    @ViewInject(R.id.ll_actions)
    private LinearLayout actionsLayout;
    private GroupFindBean group;
    /**
     * Set to the first entry of beaconFinds in onCreate; its uuid, major and minor ids select
     * which stored actions are displayed.
     */
    private BeaconForGroupFind currentBeacon;
    private BaseListAdapter<BeaconActionBean> actionAdapter;
    private List<BeaconActionBean> actions;
    /**
     * Stored beacon rows for this group, in the same order as group.beacons; saveActionToBeacons
     * walks it to copy a new action to each beacon.
     */
    private List<BeaconForGroupFind> beaconFinds;
    /**
     * Created with the activity; set to null when onCreate bails out, so onDestroy does not
     * unregister a receiver that was never registered.
     */
    private BroadcastReceiver receiver = new ActionChangedReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_find_beacon_notice);
        getSupportActionBar().hide();
        ViewUtils.inject(this);

        if (getIntent() != null) {
            group = (GroupFindBean) getIntent().getSerializableExtra("eventData");
            // With no beacons there is nothing to attach actions to, so the screen closes before
            // the list or receiver is set up.
            if (group == null || group.beacons == null || group.beacons.size() == 0) {
                receiver = null;
                finish();
                return;
            }
            beaconFinds = BeaconForGroupFindDao.getInstance().getBeacons(group.id);
            // The stored rows are rebuilt when their count or their ids differ from the group's
            // beacon list.
            if (beaconFinds == null || beaconFinds.size() != group.beacons.size()
                    || !sameBeacons(beaconFinds, group.beacons)) {
                // Old rows for the group are deleted before the new ones are written; e.g. stored
                // ids [A, B] against group [A, C] fail sameBeacons at index 1 and both rows are
                // rewritten as [A, C].
                BeaconForGroupFindDao.getInstance().deleteBeaconForGroupFind(group.id);
                beaconFinds = new ArrayList<BeaconForGroupFind>();
                for (BeaconInfo temp : group.beacons) {
                    BeaconForGroupFind b = new BeaconForGroupFind();
                    b.setGroupFindId(group.id);
                    b.setUuid(temp.uuid);
                    b.setMajorId(temp.majorId);
                    b.setMinorId(temp.minorId);
                    b.setGroupFindTitle(group.title);
                    beaconFinds.add(b);
                }
                BeaconForGroupFindDao.getInstance().createOrUpdateDatas(beaconFinds);
            }
            // The list is non-empty here: either it matched the non-empty group list in size, or
            // it was just rebuilt from it.
            currentBeacon = beaconFinds.get(0);
        }

        setupActionList();
        registerActionReceiver();
    }

    /**
     * Compares position by position, so the same beacons in another order count as different; the
     * caller must check that both lists have equal size, as the loop is bounded by finds alone.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean sameBeacons(List<BeaconForGroupFind> finds, List<BeaconInfo> beacons) {
        for (int i = 0; i < finds.size(); i++) {
            BeaconForGroupFind f = finds.get(i);
            BeaconInfo b = beacons.get(i);
            if (!TextUtils.equals(f.getUuid(), b.uuid) || !TextUtils.equals(f.getMajorId(), b.majorId)
                    || !TextUtils.equals(f.getMinorId(), b.minorId)) {
                return false;
            }
        }
        return true;
    }

    private void registerActionReceiver() {
        IntentFilter filter = ActionBroadcaster.actionExecutedFilter();
        registerReceiver(receiver, filter);
    }

    private void setupActionList() {
        // The adapter starts without items; this activity is passed in twice, including as the
        // OnListEmptyListener that calls onListEmpty.
        actionAdapter = new GroupFindBeaconActionAdapter(actionList, null, this, this);
        actionList.setAdapter(actionAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the list each time the screen becomes visible again, for
        // example after the action editor closes.
        loadActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final void loadActions() {
        // Actions are looked up by the current beacon's ids only, so the list shows the first
        // beacon's copies even though every beacon receives one.
        actions = BeaconActionDao.getInstance().getActionsForGroupFind(currentBeacon.getUuid(), currentBeacon.getMajorId(), currentBeacon.getMinorId());
        // A null or empty result hides the whole section rather than showing an empty list.
        if (actions != null && actions.size() > 0) {
            actionsLayout.setVisibility(View.VISIBLE);
        } else {
            actionsLayout.setVisibility(View.GONE);
        }
        actionAdapter.setItems(actions);
    }

    @OnClick(R.id.tv_add_function)
    public void createAction(View view) {
        // Seeds the new action with preset state, near-or-leave, execute and type values and the
        // largest int as distance, then opens the editor with request code 1, which
        // onActivityResult matches.
        BeaconActionBean beaconAction = new BeaconActionBean();
        beaconAction.setState(1);
        beaconAction.setIsNearOrLeave(1);
        beaconAction.setIsExecute(1);
        beaconAction.setType(2);
        beaconAction.setDistance(Integer.MAX_VALUE);

        Intent intent = new Intent(AppUtils.getApp(), EventAddFunctionActivity.class);
        intent.putExtra("beaconActionBean", beaconAction);
        intent.putExtra("isWhereJump", 3);  // 表示从找本找通知列表跳过来的
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.img_finish_activity)
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 is handled; a cancelled editor leaves the stored
        // actions unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:     // 创建
                    saveActionToBeacons((BeaconActionBean) data.getSerializableExtra("actionData"));
                    break;
                default:
                    break;
            }
        }
    }

    private void saveActionToBeacons(BeaconActionBean action) {
        if (action != null) {
            for (BeaconForGroupFind beacon : beaconFinds) {
                // Each beacon gets its own clone so setting its ids leaves the received action and
                // the other copies untouched; e.g. with three beacons, three rows are written with
                // the same settings.
                BeaconActionBean temp = (BeaconActionBean) action.clone();
                temp.setUuid(beacon.getUuid());
                temp.setMajorId(beacon.getMajorId());
                temp.setMinorId(beacon.getMinorId());

                BeaconActionDao.getInstance().createOrUpdateAction(temp);
            }
            // Runs once after all copies are saved, so the visible list reflects them together.
            loadActions();
        }
    }

    @Override
    public void onListEmpty() {
        // Called when the adapter reports it has no items left; the local list is cleared and the
        // section hidden to match.
        actions.clear();
        actionsLayout.setVisibility(View.GONE);
    }
}
