/*
 * Shows the user's beacons in a sticky-header list and, depending on an int mode read from the
 * launching Intent, either manages them (modes 1 and 4, with add and delete icons) or lets the
 * user pick beacons and confirm the pick (modes 2 and 3). Data work is delegated to
 * BeaconSelectionPresenter. The activity asks it to refresh against the beacons passed in,
 * forwards list selection changes and activity results to it, and redraws when the presenter calls
 * back onBeaconsChanged. The adapter and the presenter are built in init after view injection. The
 * selected-count label and the OK button text are rewritten after every selection or data change.
 */
package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BeaconInfoStickyAdapter;
import com.belrenia.bealinks.adapter.BeaconInfoStickyAdapter.BeaconSelectionListener;
import com.belrenia.bealinks.beaconroom.BeaconSelectionPresenter;
import com.belrenia.bealinks.beaconroom.BeaconSelectionPresenter.SelectionListener;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.BeaconInfoStickyBean;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 我的设备/签到设备/选择设备界面
 */
public class MyDeviceActivity extends BaseActivity implements BeaconSelectionListener,
        SelectionListener, SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    /**
     * 签到/选择模式下隐藏
     */
    @ViewInject(R.id.iv_device_delete)
    private ImageView deleteView;

    @ViewInject(R.id.iv_device_add)
    private ImageView addView;

    @ViewInject(R.id.list)
    private StickyListHeadersListView deviceListView;

    @ViewInject(R.id.mydevice_list_swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;

    /**
     * 只在签到/选择模式下显示
     */
    @ViewInject(R.id.added_layout)
    private RelativeLayout addedLayout;

    @ViewInject(R.id.ok_btn)
    private Button okButton;

    @ViewInject(R.id.tv_selected_num)
    private TextView selectedNumView;

    /**
     * Receives the list click and check callbacks through this activity as its
     * BeaconSelectionListener; its data is replaced in onBeaconsChanged.
     */
    private BeaconInfoStickyAdapter adapter;

    BeaconSelectionPresenter devicePresenter;

    /**
     * 当前模式, 默认为 1
     */
    private int deviceType = 1;

    /**
     * 传入的信标列表
     */
    List<BeaconInfo> selectedBeacons;

    /**
     * 签到提交时使用的eventId
     */
    private String eventId;

    /**
     * Read from the Intent with default 0; in selection modes only the value 7 changes the title.
     */
    private int eventType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        init();
    }

    private void init() {
        getSupportActionBar().hide();
        // Must run before any @ViewInject field is touched, since every later view access in init
        // and applyModeUi relies on the injected views.
        ViewUtils.inject(this);

        // A missing extra falls back to 1, the management mode.
        deviceType = getIntent().getIntExtra(AppConstants.deviceTabKey, 1);
        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getIntExtra("eventType", 0);

        // The presenter gets this activity both as its context and as its SelectionListener, so
        // its refresh results arrive in onBeaconsChanged.
        devicePresenter = new BeaconSelectionPresenter(this, deviceType, this);
        // This is an unchecked cast and may yield null when the extra is absent; that null is
        // passed on unchanged to refreshBeacons and isSelectionChanged.
        selectedBeacons = (List<BeaconInfo>) getIntent().getSerializableExtra(AppConstants.signBeaconsTabKey);
        if (selectedBeacons != null) {
            AppLogger.debug("-------->size=" + selectedBeacons.size());
        }

        // The adapter starts from the presenter's current beacon list and is also given the mode,
        // so it can render differently for management and selection.
        adapter = new BeaconInfoStickyAdapter(this, devicePresenter.getAllBeacons(), deviceListView, deviceType, this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        deviceListView.setAdapter(adapter);
        // Mode-specific UI and the first refresh run only after the adapter is attached, so
        // refresh results reach a list view that already has its adapter.
        applyModeUi();
    }

    private void applyModeUi() {
        // A mode outside 1 to 4 matches no case: no title is set and no refresh happens, and only
        // the count update below runs.
        switch (deviceType) {
            case 1:
            case 4:
                addView.setImageResource(R.drawable.icon_top_bar_more);
                deleteView.setImageResource(R.drawable.img_delete_device);

                titleView.setText(R.string.my_device);
                // Direction NONE disables swipe-to-refresh in both branches.
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
                devicePresenter.refreshBeacons(selectedBeacons);
                break;
            case 2:
            case 3:
                // eventType 7 selects the found-beacons title; any other value gets the sign-in
                // title.
                if (this.eventType == 7) {
                    titleView.setText(R.string.see_find_beacons);
                } else {
                    titleView.setText(R.string.sign_device);
                }
                // Selection modes hide the delete icon and show the bar holding the selected count
                // and the OK button.
                deleteView.setVisibility(View.GONE);
                addedLayout.setVisibility(View.VISIBLE);
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
                devicePresenter.refreshBeacons(selectedBeacons);
                break;
        }

        // Draws the count once at startup; later updates come from onSelectionChanged and
        // onBeaconsChanged.
        updateSelectedCount(devicePresenter.selectedCount());
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // The spinner is shown before the refresh is posted to the main thread and is turned off
        // again in onBeaconsChanged.
        refreshLayout.setRefreshing(true);
        AppUtils.runOnMainThread(new RefreshTopRunnable(this, swipyRefreshLayoutDirection));
    }

    @OnClick(R.id.ok_btn)
    public void confirm(View view) {
        confirmSelection();
    }

    /**
     * 选择结果确认 (签到/选择)
     */
    public void confirmSelection() {
        // Mode 3 submits the selection together with eventId and the incoming beacons, and mode 2
        // hands it back to the caller. Other modes do nothing here.
        switch (deviceType) {
            case 3:
                devicePresenter.submitSelection(eventId, selectedBeacons);
                break;
            case 2:
                devicePresenter.returnSelection();
                break;
        }
    }

    /**
     * 删除设备
     */
    @OnClick(R.id.iv_device_delete)
    public void delDevice(View view) {
        devicePresenter.openDeleteDevice();
    }

    /**
     * 添加设备
     */
    @OnClick(R.id.iv_device_add)
    public void addDevice(View view) {
        devicePresenter.openAddDevice();
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * 交给Presenter处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to the presenter without calling super.
        devicePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 信标视图中选择变化, 添加/移除
     */
    @Override
    public void onSelectionChanged(List<BeaconInfoStickyBean> beaconInfoList) {
        // The adapter reports the whole current selection as sticky beans. Each bean is cast to
        // BeaconInfo, so an item of another type would throw ClassCastException.
        List<BeaconInfo> beaconInfos = new ArrayList<>();
        for (BeaconInfoStickyBean item : beaconInfoList) {
            beaconInfos.add((BeaconInfo) item);
        }

        // The presenter's selection is replaced with the full list rather than updated by a delta.
        devicePresenter.setSelectedBeacons(beaconInfos);
        updateSelectedCount(devicePresenter.selectedCount());
    }

    /**
     * 处理列表中点击事件
     */
    @Override
    public void onBeaconClick(BeaconInfo beaconInfo) {
        // Reads the "actionData" BeaconActionBean from the launch Intent, stamps it with the
        // clicked beacon's uuid, major and minor IDs, and returns it as a RESULT_OK result before
        // closing.
        if (getIntent() != null) {
            BeaconActionBean bean = (BeaconActionBean) getIntent()
                    .getSerializableExtra("actionData");
            bean.setUuid(beaconInfo.uuid);
            bean.setMajorId(beaconInfo.majorId);
            bean.setMinorId(beaconInfo.minorId);
            Intent intent = new Intent();
            intent.putExtra("actionData", bean);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    private void updateSelectedCount(int selectedCount) {
        // The label is a prefix string, then the count, then a suffix string; for example, 3
        // selected gives prefix + "3" + suffix. The button uses the count as a format argument.
        selectedNumView.setText(AppUtils.getString2(R.string.aleready_selected_beacon)
                + selectedCount + AppUtils.getString2(R.string.devcies_num));
        okButton.setText(getString(R.string.add_device_ok_btn, selectedCount));
    }

    /**
     * 刷新完成
     */
    @Override
    public void onBeaconsChanged(List<BeaconInfo> beacons) {
        // The new list is swapped in and the spinner stopped, and the count is redrawn because a
        // refresh can change which beacons are selected.
        adapter.setBeacons(beacons);
        refreshLayout.setRefreshing(false);
        updateSelectedCount(devicePresenter.selectedCount());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection modes, Back does not close directly. If the presenter reports a change from
        // the incoming list, the selection is confirmed; otherwise a dialog is shown. Other modes
        // simply finish. Every Back press returns true, so it is consumed, and only other keys go
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (deviceType == 2 || deviceType == 3) {
                if (devicePresenter.isSelectionChanged(selectedBeacons)) {
                    confirmSelection();
                } else{
                   showBindConfirmDialog();
                }
            }else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * The positive button delegates to ReloadClickListener. The negative button has a null
     * listener, so it only dismisses the dialog.
     */
    private void showBindConfirmDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(MyDeviceActivity.this)
                .setMessage(AppUtils.getString2(R.string.binding_beacon_or_not));
        dialog.setPositiveButton(AppUtils.getString2(R.string.sure),new ReloadClickListener(MyDeviceActivity.this))
                .setNegativeButton(AppUtils.getString2(R.string.cancel), null);
        dialog.create().show();
    }

}
