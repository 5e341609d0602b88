/*
 * Screen for choosing beacon devices. It binds CoreService and BeaconService, lists the
 * presenter's beacons together with type-0 beacons stored locally, and keeps the selected-count
 * text in step with the adapter's selection callbacks. Pulling down asks the presenter to reload,
 * and the no-argument onRefresh ends the spinner and redraws the list. Confirming checks the
 * chosen beacons against those BeaconService currently reports and shows a prompt saying whether
 * they are nearby. Both bindings are released in onDestroy.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BeaconSelectAdapter;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.beaconroom.BeaconRoomPresenter;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * @filename SelectDevicesActivity
 * Beacon设备列表<br/>
 */
public class SelectDevicesActivity extends BaseActivity implements BeaconSelectAdapter.OnSelectionChangedListener, BeaconRoomPresenter.Callback, SwipyRefreshLayout.OnRefreshListener {

    CoreService coreService;
    /**
     * Assigned and cleared by DeviceServiceConnection; confirm calls it directly, so confirm
     * expects the bind to have completed.
     */
    BeaconService beaconService;
    @ViewInject(R.id.tv_selected_num) private TextView selectedNumView;

    /**
     * Injected from the same view id as confirmButton, so both fields refer to one button.
     */
    @ViewInject(R.id.ok_btn) private Button okButton;
    BeaconRoomPresenter presenter;
    @ViewInject(android.R.id.list)
    private ListView listView;
    @ViewInject(R.id.mydevice_list_swipyrefreshlayout)
    private SwipyRefreshLayout refreshLayout;
    @ViewInject(R.id.added_layout)
    private RelativeLayout addedLayout;
    @ViewInject(R.id.ok_btn)
    private Button confirmButton;
    private BeaconSelectAdapter adapter;

    /**
     * These record whether bindService succeeded, so onDestroy unbinds only the connections that
     * were actually made.
     */
    private boolean coreBound;
    private boolean beaconBound;
    private ServiceConnection beaconConnection = new DeviceServiceConnection(this);

    private ServiceConnection coreConnection = new SelectDevicesServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_devices);
        initViews();
    }

    private void initViews() {

        // getSupportActionBar() is called before ViewUtils.inject, so it must not rely on any injected field.
        getSupportActionBar().hide();
        // Injection fills the @ViewInject fields, which updateSelectedCount and the list setup
        // below read.
        ViewUtils.inject(this);
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        title.setText(AppUtils.getString2(R.string.friend_add) + "Beacon");

        presenter = new BeaconRoomPresenter(this, this);

        //绑定 服务
        coreBound = bindService(CoreService.getLaunchIntent(), coreConnection, BIND_AUTO_CREATE);
        updateSelectedCount(0);
        addedLayout.setVisibility(View.VISIBLE);
        // The adapter is given the presenter's beacon list; startBeaconService later appends
        // stored beacons to the list that getAllBeacons returns.
        adapter = new BeaconSelectAdapter(listView, presenter.getAllBeacons(), this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP); //仅支持顶部下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        listView.setAdapter(adapter);
        startBeaconService();

    }

    /**
     * The service is started before binding, so it keeps running after this screen unbinds; the
     * running check skips a start request when it is already up.
     */
    private void startBeaconService() {
        final Intent intent = new Intent(this, BeaconService.class);
        if (!KeyboardUtils.isServiceRunning(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        beaconBound = bindService(intent, beaconConnection, BIND_AUTO_CREATE);

        // Stored beacons of type 0 are appended to the presenter's list; a null result leaves that
        // list unchanged.
        List<BeaconInfo> list = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);

        if (list != null) {
            presenter.getAllBeacons().addAll(list);
        }
    }

    /**
     * The label is prefix text, then the count, then suffix text; the button text formats
     * add_device_ok_btn with the same count.
     */
    private void updateSelectedCount(int count) {
        selectedNumView.setText(AppUtils.getString2(R.string.aleready_selected_beacon) + count + AppUtils.getString2(R.string.devcies_num));
        confirmButton.setText(getString(R.string.add_device_ok_btn, count));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coreBound) {
            unbindService(coreConnection);
        }
        if (beaconBound) {
            unbindService(beaconConnection);
        }
    }

    public CoreService getCoreService() {
        return coreService;
    }

    /**
     * The prompt says close when BeaconService reports no beacons or when any chosen beacon is
     * missing from its list (matched with equals). It says nearby only when every chosen beacon is
     * present. For example, current [A, B] and chosen [A, C] give close, because C is missing. An
     * empty selection against a non-empty current list gives nearby.
     */
    @OnClick(R.id.ok_btn)
    public void confirm(View v) {
        List<BeaconInfo> currentList = beaconService.getBeaconList();
        List<BeaconInfo> selectedList = presenter.getSelectedBeacons();

        if(currentList.size() != 0){
            boolean flag = true;
            for(BeaconInfo s: selectedList) {
                if(!currentList.contains(s)) {
                    flag = false;
                    break;
                }
            }

            if(!flag){
                showPrompt(AppUtils.getString2(R.string.beacon_nearby_close));
            }else{
                showPrompt(AppUtils.getString2(R.string.beacon_nearby));
            }
        }else{
            showPrompt(AppUtils.getString2(R.string.beacon_nearby_close));
        }

    }

    @OnClick(R.id.back_ibtn)
    public void goBack(View v) {
        finish();
    }

    /**
     * The positive button hands off to SelectDevicesClickListener; the negative button has no
     * listener, so it only closes the dialog.
     */
    private void showPrompt(String msg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(AppUtils.getString2(R.string.prompt_title));
        ad.setMessage(msg);
        ad.setPositiveButton(AppUtils.getString2(R.string.sure), new SelectDevicesClickListener(this)).setNegativeButton(AppUtils.getString2(R.string.cancel), null);
        ad.create().show();
    }

    @Override
    public void onSelectionChanged(List<BeaconInfo> selectedList) {

        // The count shown below is read back from the presenter after it receives the adapter's
        // list.
        presenter.setAllBeacons(selectedList);
        selectedNumView.setText(AppUtils.getString2(R.string.aleready_selected_beacon) + presenter.getSelectedCount() + AppUtils.getString2(R.string.devcies_num));
        okButton.setText(getString(R.string.add_device_ok_btn, presenter.getSelectedCount()));

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refreshLayout.setRefreshing(true);
            presenter.loadBeacons();
        }
    }

    /**
     * Stops the spinner and redraws the list from whatever the adapter's data now holds.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }
}
