/*
 * Shows one beacon passed in the Intent: its identifiers, its live distance from scan callbacks,
 * and the linked actions stored for it. It lets the user create a new action through a dialog, or
 * open the reconfigure and scan-record screens. In onCreate it registers as a BeaconScanListener
 * with ListenerManager, starts and binds BeaconService, and registers a receiver for
 * executed-action broadcasts; onDestroy undoes all three. The action list is reloaded from
 * BeaconActionDao in initViews and on every onStart. Creating the first pending action needs
 * beaconService, which is used to check whether this beacon is currently being detected.
 */
package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.BeaconActionAdapter;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.broadcast.ActionBroadcaster;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示蓝牙信标的详细信息界面
 * <p/>
 * 针对某一蓝牙信标, 创建联动, 查看uuid, 重新配置, 查看扫描记录等.
 */
public class MyDeviceDetailsActivity extends BaseActivity implements BeaconActionAdapter.OnEmptyListener, BeaconScanListener {
    /**
     * Intent中携带的beaconInfo的key
     */
    public static String beaconInfoExtra = "beaconinfo";

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;//设备姓名

    @ViewInject(R.id.tv_device_name)
    private TextView deviceNameView;

    @ViewInject(R.id.tv_major)
    private TextView majorView;

    @ViewInject(R.id.tv_minor)
    private TextView minorView;

    @ViewInject(R.id.tv_uuid)
    private TextView uuidView;

    @ViewInject(R.id.tv_distance)
    private TextView distanceView;//距离

    @ViewInject(R.id.tv_meter_distance)
    private TextView meterDistanceView;//米

    @ViewInject(R.id.lv_created_action)
    private ListView actionListView;//列表

    @ViewInject(R.id.ll_actionContent)
    private LinearLayout actionContentLayout;//整体布局

    /**
     * This is the backing list shared with the adapter; refreshActions clears and refills it in
     * place.
     */
    private List<BeaconActionBean> actionList;
    private BaseListAdapter<BeaconActionBean> actionAdapter;

    /**
     * 信标对象
     */
    private BeaconInfo beaconInfo;
    /**
     * Holds the return value of bindService; onDestroy unbinds only when this is true and
     * beaconService is set.
     */
    private boolean serviceBound;
    /**
     * Both helper objects are built at field initialisation and hold a reference to this activity.
     */
    private BroadcastReceiver stateReceiver = new BeaconStateReceiver(this);

    private ServiceConnection serviceConnection = new BeaconServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_details);
        initViews();
        ListenerManager.getInstance().addBeaconListener(this);
        bindBeaconService();
    }

    private void bindBeaconService() {
        //启动服务
        Intent intent = new Intent(this, BeaconService.class);
        // The service is started only when it is not already running, so it keeps running
        // independently of this binding. It is then bound with BIND_AUTO_CREATE.
        if (!KeyboardUtils.isServiceRunning(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        //绑定服务
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void initViews() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // initViews assumes this extra is present; every line below dereferences beaconInfo.
        beaconInfo = (BeaconInfo) intent.getSerializableExtra(beaconInfoExtra);

        // The title shows the name exactly as passed in. The database fallback below only affects
        // deviceNameView and later users of beaconInfo.
        titleView.setText(beaconInfo.beaconName);

        // An empty name triggers a lookup of the stored beacon by uuid, major and minor. If a
        // stored beacon is found, its name is copied into beaconInfo.
        if (TextUtils.isEmpty(beaconInfo.beaconName)) {
            BeaconInfoDao dao = BeaconInfoDao.getInstance();
            BeaconInfo in = dao.getBeaconInfo(this.beaconInfo.uuid, this.beaconInfo.majorId, this.beaconInfo.minorId);
            if (in != null) {
                this.beaconInfo.beaconName = in.beaconName;
            }
        }

        deviceNameView.setText(beaconInfo.beaconName);
        majorView.setText(beaconInfo.majorId);
        minorView.setText(beaconInfo.minorId);
        // The uuid has its punctuation normalised and is converted to half-width, and each dash is
        // padded with spaces; for example, "AB-CD" is shown as "AB - CD".
        uuidView.setText(StringUtil.toHalfWidth(StringUtil.normalizePunctuation(beaconInfo.uuid)).replace("-", " - "));

        actionList = new ArrayList<>();
        // This activity is passed as the OnEmptyListener, so the adapter can hide the action
        // section through onEmpty.
        actionAdapter = new BeaconActionAdapter(actionListView, actionList, this, this);
        actionListView.setAdapter(actionAdapter);

        refreshActions();
        //啟動廣播接收器
        IntentFilter filter = ActionBroadcaster.actionExecutedFilter();
        // Registered once here and unregistered in onDestroy.
        registerReceiver(stateReceiver, filter);

    }

    public void refreshActions() {
        if (beaconInfo != null) {
            List<BeaconActionBean> createdActions = BeaconActionDao.getInstance().getBeaconActionsForBeaconType(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
            // A null or empty result only hides the section; actionList is not cleared in that
            // branch.
            if (createdActions == null || createdActions.size() == 0) {
                actionContentLayout.setVisibility(View.GONE); //为0时隐藏
            } else {
                actionContentLayout.setVisibility(View.VISIBLE);
                actionList.clear();
                //// 有数据时进行展示
                for (BeaconActionBean createdAction : createdActions) {
                  // Actions with ID 5 whose content contains the configured hiddenActionContent
                  // substring are left out of the list; all other actions are shown.
                  if (createdAction.getActionId() == 5
                          && createdAction.getActionContent().indexOf(AppUtils.getApp().getConfig().hiddenActionContent) != -1) {
                      // 此类联动不展示
                  }else {
                      actionList.add(createdAction);
                  }
                }
                actionAdapter.setItems(actionList);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start picks up actions saved on other screens; the first start
        // repeats the load already done in initViews.
        refreshActions();
    }

    /**
     * 创建联动
     */
    @OnClick(R.id.btn_create_action)
    public void createAction(View v) {

        // pendingAction is created once and reused each time the dialog opens. Until
        // beaconService has connected, a tap that would create it does nothing.
        if (pendingAction == null && beaconService == null) {
            return;
        }
        // pendingAction is created only once, so the state below is decided at creation and kept
        // for later dialogs.
        if (pendingAction == null) {
            pendingAction = new BeaconActionBean();
            boolean hasReceieved = false;
            // The uuid is compared ignoring case and the major and minor IDs exactly. If the
            // beacon is not in the service's current list, the action starts with state 1.
            for (BeaconInfo info : beaconService.getBeaconList()) {
                if (info.uuid.equalsIgnoreCase(beaconInfo.uuid)
                        && info.majorId.equals(beaconInfo.majorId)
                        && info.minorId.equals(beaconInfo.minorId)) {
                    hasReceieved = true;
                    break;
                }
            }
            if (!hasReceieved) {
                pendingAction.setState(1);
            }
        }

        // The dialog resets the pending action's fields each time it opens.
        showNearLeaveDialog();
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    /**
     * 重新配置
     */
    @OnClick(R.id.btn_revise_beacon)
    public void reviseBeacon(View view) {
        Intent intent = new Intent(this, PrepareReviseBeaconActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, beaconInfo);
        startActivity(intent);
    }

    /**
     * 扫描记录
     */
    @OnClick(R.id.btn_scan_record)
    public void scanRecord(View view) {
        Intent intent = new Intent(this, ScanRecordActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, beaconInfo);
        startActivity(intent);
    }

    BeaconService beaconService;
    BeaconActionBean pendingAction;

    /**
     * 远近离功能选择
     */
    private void showNearLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getString2(R.string.event_search_function));
        LayoutInflater inflater = LayoutInflater.from(this);
        View item = inflater.inflate(R.layout.item_near_leave, null);
        LinearLayout nearButton = (LinearLayout) item
                .findViewById(R.id.ll_near_but);
        LinearLayout leaveButton = (LinearLayout) item
                .findViewById(R.id.ll_leave_but);
        ImageView nearIcon = (ImageView) item.findViewById(R.id.iv_near_but);
        ImageView leaveIcon = (ImageView) item.findViewById(R.id.iv_leave_but);

        RangeBar rangebar = (RangeBar) item.findViewById(R.id.rangebar);
        TextView two = (TextView) item.findViewById(R.id.tv_two);
        TextView three = (TextView) item.findViewById(R.id.tv_three);
        TextView four = (TextView) item.findViewById(R.id.tv_four);

        // The dialog always opens with thumbs at indices 0 and 1, near selected and leave
        // unselected.
        rangebar.setThumbIndices(0, 1);
        nearIcon.setSelected(true);
        leaveIcon.setSelected(false);

        // Near was just selected, so this always stores 1. The listeners below change the value
        // when the user toggles.
        pendingAction.setIsNearOrLeave(nearIcon.isSelected() ? 1 : 0);
        pendingAction.setIsExecute(1);
        pendingAction.setUuid(beaconInfo.uuid);
        pendingAction.setMajorId(beaconInfo.majorId);
        pendingAction.setMinorId(beaconInfo.minorId);
        pendingAction.setType(1);
        // The defaults written on each opening are: execute 1, this beacon's IDs, type 1 and
        // distance 3.
        pendingAction.setDistance(3);

        // The near and leave listeners share both icons so they can switch the selection between
        // them.
        nearButton.setOnClickListener(new DetailsNearLeaveToggleListener(this, nearIcon, leaveIcon));
        leaveButton.setOnClickListener(new DetailsNearLeaveSwitchListener(this, nearIcon, leaveIcon));
        rangebar.setOnRangeBarChangeListener(new DetailsRangeBarListener(this, two,
                three, four));

        builder.setView(item);
        // Confirming hands the pending action to AddToEventClickListener; cancel goes to
        // DialogDismissListener.
        builder.setPositiveButton(AppUtils.getString2(R.string.sure), new AddToEventClickListener(this));
        builder.setNegativeButton(AppUtils.getString2(R.string.cancel),
                new DialogDismissListener(this));
        builder.create().show();

    }


    /**
     * 扫描到当前信标时显示距离
     */
    @Override
    public void onBeaconsFound(List<BeaconInfo> beacons) {
        // An empty or null batch leaves the current distance text unchanged.
        if (beacons == null || beacons.size() <= 0) {
            return;
        }
        for (BeaconInfo info : beacons) {
            // This match compares uuids case-sensitively, unlike the case-insensitive comparison
            // in createAction.
            if (beaconInfo.uuid.equals(info.uuid)
                    && beaconInfo.majorId.equals(info.majorId)
                    && beaconInfo.minorId.equals(info.minorId)) {
                // Shows the scanned distance string and reveals the metre unit; onScanFinished and
                // onBeaconsUpdated reset both.
                distanceView.setText(info.distance);
                meterDistanceView.setVisibility(View.VISIBLE);
                AppLogger.debug(info.beaconName + "  RSSI:" + info.rssi + "     " + info.measuredPower);
            }
        }
    }

    /**
     * Not used
     */
    @Override
    public void onBeaconsLost(List<BeaconInfo> beacons) {
    }

    @Override
    public void onScanFinished() {
        // When scanning stops, the distance becomes the unknown text and the unit is hidden.
        distanceView.setText(AppUtils.getString2(R.string.unknow));
        meterDistanceView.setVisibility(View.GONE);
    }

    /**
     * 设备丢失
     */
    @Override
    public void onBeaconsUpdated(List<BeaconInfo> beacons) {
        // An update for this beacon is handled as a loss: the distance is reset to the unknown
        // text.
        AppLogger.debug("回调一次设备丢失的方法");
        if (beacons == null || beacons.size() <= 0) {
            return;
        }
        for (BeaconInfo info : beacons) {
            if (beaconInfo.uuid.equals(info.uuid)
                    && beaconInfo.majorId.equals(info.majorId)
                    && beaconInfo.minorId.equals(info.minorId)) {
                distanceView.setText(AppUtils.getString2(R.string.unknow));
                meterDistanceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 关闭广播接收器
        if (stateReceiver != null) {
            // The field is nulled after unregistering, so the null check prevents a second
            // unregister.
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        // Unbinding happens only when bindService succeeded and the connection delivered a
        // service; in that case the connection and service fields are cleared.
        if (serviceBound && beaconService != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
            beaconService = null;
        }

        // The listener is removed before super so no later scan callback reaches this destroyed
        // activity's views.
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onDestroy();
    }

    @Override
    public void onEmpty() {
        // Called by the adapter when its list becomes empty; it hides the whole action section.
        actionContentLayout.setVisibility(View.GONE);
    }
}
