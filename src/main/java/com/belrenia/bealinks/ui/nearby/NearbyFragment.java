/*
 * Sorts scanned beacons (devices), events and users into four distance bands, shows a count for
 * each band, and lists whichever type and band the user picks. Results arrive two ways: the beacon
 * listener registered with ListenerManager (onBeaconsFound, onBeaconsLost, onScanFinished) and the
 * BeaconScanner callbacks (onUsersFound, onEventsFound and the two-argument onBeaconsFound). These
 * callbacks refill the band lists and then call showTab. showTab takes the cached adapter for the
 * type and, for the open band, either reloads its shown copy from the band list or only copies
 * fresh distances into it, steered by the Chosen and Requested flags that tab clicks set.
 * initView, reached through initContent when the view is built, creates the scanner, lists and
 * count views that every callback and lifecycle method below reads.
 */
package com.belrenia.bealinks.ui.nearby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.BeaconInfoAdapter;
import com.belrenia.bealinks.adapter.EventAdapter;
import com.belrenia.bealinks.adapter.UserNearByAdapter;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.scan.UserNearByBean;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui2.BeaconScanner;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.device.InputDeviceParamterActivity;
import com.belrenia.bealinks.ui.device.PurchaseDeviceActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.AddEventPopup;
import com.belrenia.bealinks.view.DeviceListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens to five sources: band cell clicks, the device adapter's add and select callbacks, the
 * scanner's nearby results, the global beacon scan and the pull-to-refresh layout.
 */
public class NearbyFragment extends BaseFragment implements View.OnClickListener, BeaconInfoAdapter.BeaconInfoAdapterListener,
		BeaconScanner.NearbyCallback, BeaconScanListener, SwipyRefreshLayout.OnRefreshListener {

	public static String TAG = "Nearby";

	/* 标题栏控件 */
	@ViewInject(R.id.iv_icon_more)
	ImageView moreIcon;
	@ViewInject(R.id.iv_icon_search)
	private ImageView searchIcon;

	/* 扫描控件 */
	@ViewInject(R.id.img_scan_start_pause)
	private ImageView scanStartPauseIcon;
	@ViewInject(R.id.img_mine_beacon)
	private ImageView mineBeaconIcon;

	/* 列表控件 */
	@ViewInject(R.id.swipyrefreshlayout)
	SwipyRefreshLayout swipyRefreshLayout;
	/**
	 * One list view serves every type and band; showTab swaps its adapter and items, adding the
	 * footer for devices and removing it for users and events.
	 */
	private DeviceListView resultList;
	/**
	 * Adapters are cached by tabType alone (1 users, 2 devices, 3 events), so all five filters of
	 * a type share one adapter and showTab changes its rows with setItems.
	 */
	private SparseArray<BaseListAdapter> adapters;
	private ImageView leftIndicator, rightIndicator;

	// 数据结果集
	private List<UserNearByBean> nearbyUsers = new ArrayList<UserNearByBean>();
	private List<EventBean> nearbyEvents = new ArrayList<EventBean>();

	/**
	 * Holds beacons from the latest received=true delivery; the two-argument onBeaconsFound fills
	 * it and clears it around a single showTab call, and showTab reads it only to copy distances
	 * into the open device band.
	 */
	private List<BeaconInfo> pendingBeacons = new ArrayList<BeaconInfo>();
	private List<String> pendingIds = new ArrayList<String>();
	/**
	 * Latest users from onUsersFound; it backs the users "all" filter and is the distance source
	 * for copyUserDistances, after which showTab empties it.
	 */
	private List<UserNearByBean> userResults;
	/**
	 * The user's own beacons, with distances merged in from scans; it backs the device "all"
	 * filter and gets the beacons returned by the bind screen in onActivityResult.
	 */
	private List<BeaconInfo> beaconResults;
	/**
	 * Latest events from onEventsFound; it backs the events "all" filter and is the distance
	 * source for copyEventDistances, after which showTab empties it.
	 */
	private List<EventBean> eventResults;

	/**
	 * Selected type: 1 users, 2 devices, 3 events; the screen starts on devices.
	 */
	private int tabType = 2;
	/**
	 * Band bounds, compared with the parsed distance strings: a value d goes to band 1 when d < 1,
	 * to band 2 when 1 <= d < 3, to band 3 when 3 <= d < 30, and to band 4 otherwise.
	 */
	private double distanceMin = 0.0, nearDistance = 1, midDistance = 3, farDistance = 30;
	/**
	 * 0 lists every item of the type; 1 to 4 pick a band from nearest to farthest.
	 */
	private int tabFilter = 0;

	// Tab选中标记
	private boolean 
	deviceHalfMeterChosen = false, deviceTwoChosen = false, deviceThirtyChosen = false, deviceThirtyOuterChosen = false,
			eventHalfMeterChosen = false, eventTwoChosen = false, eventThirtyChosen = false, eventThirtyOuterChosen = false,
			personHalfMeterChosen = false, personTwoChosen = false, personThirtyChosen = false, personThirtyOuterChosen = false, 
			deviceHalfMeterRequested = false, deviceTwoRequested = false, deviceThirtyRequested = false, deviceThirtyOuterRequested = false,
			eventHalfMeterRequested = false, eventTwoRequested = false, eventThirtyRequested = false, eventThirtyOuterRequested = false,
			personHalfMeterRequested = false, personTwoRequested = false, personThirtyRequested = false, personThirtyOuterRequested = false;

	/**
	 * When true, the next showTab reloads the chosen band from its band list instead of only
	 * copying distances; showTab sets it back to false at its end, so it covers one call.
	 */
	boolean suppressReload = false;

	// 当前用户ID
	private String userId;
	// 扫描起始时间
	private long startTimeSec, lastTimeSec;
	/**
	 * beaconsReady false makes the next onBeaconsFound merge scan distances into the own beacons
	 * and redraw; mineBeaconPending makes showTab(2, 0) rebind beaconResults to an adapter that
	 * already exists; tabClicked, once a band cell is clicked, lets refresh*Counts keep a selected
	 * cell visible even when its band empties.
	 */
	private boolean beaconsReady = false, initialized = true, scanning = true, mineBeaconPending = false, tabClicked = false;
	/**
	 * Frame animation shown on the own-beacon button from mineBeacon until a band click stops it.
	 */
	private AnimationDrawable scanAnimation;

	// 弹出框
	AddEventPopup loadingDialog;
	// 列表适配器
	private BaseListAdapter currentAdapter;
	// Beacon扫描
	private BeaconScanner beaconManager;

	@ViewInject(R.id.iv_device_half_meter)
	private ImageView deviceHalfMeterIcon;
	@ViewInject(R.id.iv_person_half_meter)
	private ImageView personHalfMeterIcon;
	/**
	 * One counter per type and band; the refresh*Counts methods fill it with the size of the
	 * matching band list.
	 */
	private TextView eventThirtyOuterCount, deviceThirtyOuterCount, personThirtyOuterCount, eventThirtyCount, deviceThirtyCount,
			personThirtyCount, eventTwoCount, deviceTwoCount, personTwoCount, eventHalfMeterCount, deviceHalfMeterCount,
			personHalfMeterCount;
	@ViewInject(R.id.iv_event_thirty_outer)
	private ImageView eventThirtyOuterIcon;
	@ViewInject(R.id.iv_device_thirty_outer)
	private ImageView deviceThirtyOuterIcon;
	@ViewInject(R.id.iv_person_thirty_outer)
	private ImageView personThirtyOuterIcon;
	@ViewInject(R.id.iv_event_thirty)
	private ImageView eventThirtyIcon;
	@ViewInject(R.id.iv_device_thirty)
	private ImageView deviceThirtyIcon;
	@ViewInject(R.id.iv_person_thirty)
	private ImageView personThirtyIcon;
	@ViewInject(R.id.iv_event_two)
	private ImageView eventTwoIcon;
	@ViewInject(R.id.iv_device_two)
	private ImageView deviceTwoIcon;
	@ViewInject(R.id.iv_person_two)
	private ImageView personTwoIcon;
	@ViewInject(R.id.iv_event_half_meter)
	private ImageView eventHalfMeterIcon;
	/**
	 * Clickable band cells; clicks go to onClick, and refresh*Counts hides a cell whose band is
	 * empty.
	 */
	private RelativeLayout eventThirtyOuterLayout, deviceThirtyOuterLayout, personThirtyOuterLayout, eventThirtyLayout, deviceThirtyLayout,
			personThirtyLayout, eventTwoLayout, deviceTwoLayout, personTwoLayout, eventHalfMeterLayout, deviceHalfMeterLayout, personHalfMeterLayout;

	// Tab 对应的列表内容
	private List<BeaconInfo> deviceHalfMeterDisplay, deviceTwoDisplay, deviceThirtyDisplay, deviceThirtyOuterDisplay;
	/**
	 * Band lists are rebuilt on every delivery. The Display lists declared above are copies handed
	 * to the adapters, so rows on screen change only when showTab copies a band list into its
	 * Display list.
	 */
	private List<BeaconInfo> deviceHalfMeterItems, deviceTwoItems, deviceThirtyItems, deviceThirtyOuterItems;

	private List<EventBean> eventHalfMeterDisplay, eventTwoDisplay, eventThirtyDisplay, eventThirtyOuterDisplay;
	private List<EventBean> eventHalfMeterItems, eventTwoItems, eventThirtyItems, eventThirtyOuterItems;

	private List<UserNearByBean> personHalfMeterDisplay, personTwoDisplay, personThirtyDisplay, personThirtyOuterDisplay;
	private List<UserNearByBean> personHalfMeterItems, personTwoItems, personThirtyItems, personThirtyOuterItems;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_layout_nearby;
	}

	/**
	 * Injects views and rebuilds state only when the view is new. beaconManager is created in
	 * initView, so the calls below need initView to have run on this call or an earlier one.
	 */
	@Override
	protected void initContent(Bundle packedData, boolean isViewReCreated) {
		if (isViewReCreated) {
			ViewUtils.inject(this, getContentView());
			initView();
		}
		leftIndicator.clearAnimation();
		rightIndicator.clearAnimation();
		// The indicators are handed back to the scanner with true, and scanning = true plus the
		// pause icon keep the start/pause toggle in step with that state.
		beaconManager.setStatusIcons(leftIndicator, rightIndicator, true);
		scanning = true;
		scanStartPauseIcon.setBackgroundResource(R.drawable.scan_pause);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		userId = AppUtils.getApp().currentUser.getUserId();
		searchIcon.setVisibility(View.GONE);
		((TextView) findView(R.id.tv_text)).setText(R.string.find);

		swipyRefreshLayout.setOnRefreshListener(this);
		swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// The scanner gets this fragment as its callback argument, and the popup is the one
		// onStart dismisses.
		loadingDialog = new AddEventPopup(getActivity());
		beaconManager = new BeaconScanner((BaseActivity) getActivity(), this);
		adapters = new SparseArray<BaseListAdapter>();
		leftIndicator = (ImageView) findView(R.id.iv_indicator_left);
		rightIndicator = (ImageView) findView(R.id.iv_indicator_right);
		resultList = (DeviceListView) findView(R.id.lv_result);
		beaconResults = new ArrayList<BeaconInfo>();
		userResults = new ArrayList<UserNearByBean>();
		eventResults = new ArrayList<EventBean>();

		// Must come before clearSelections below, which sets colors on the count views found in
		// bindViews.
		bindViews();

		// 初始化选中Tab：设备列表，全部
		tabType = 2;
		tabFilter = 0;
		// The device "all" list starts with the own beacons in the order the scanner returns them;
		// its adapter is cached under key 2, so showTab reuses it instead of building another.
		List<BeaconInfo> scannedBeacons = beaconManager.getSortedBeacons();
		beaconResults.addAll(scannedBeacons);
		currentAdapter = new BeaconInfoAdapter(resultList, beaconResults, this);
		adapters.append(tabType, currentAdapter);

		// The footer is added only once here; later, showTab removes it for users and events and
		// adds it again for devices.
		if (resultList.getFooterViewsCount() == 0)
			resultList.setFooterLayout(R.layout.device_foot_view);
		resultList.setAdapter(currentAdapter);

		// 扫描动画
		Drawable drawable = AppUtils.getResources2().getDrawable(R.drawable.img_scan_animation);
		// The cast needs img_scan_animation to be an animation-list drawable, or it throws
		// ClassCastException.
		scanAnimation = (AnimationDrawable) drawable;
		// Starts with no band selected and all Chosen and Requested flags false.
		clearSelections();
	}

	/**
	 * Finds the twelve band cells and twelve counters and creates the empty band and display
	 * lists, one per type (device, event, person) and band (half meter, two, thirty, beyond
	 * thirty). Cells get this fragment as click listener.
	 */
	private void bindViews() {
		// 30米以上 Tab
		deviceThirtyOuterLayout = (RelativeLayout) findView(R.id.rl_device_thirty_outer);
		eventThirtyOuterLayout = (RelativeLayout) findView(R.id.rl_event_thirty_outer);
		personThirtyOuterLayout = (RelativeLayout) findView(R.id.rl_person_thirty_outer);
		deviceThirtyOuterLayout.setOnClickListener(this);
		eventThirtyOuterLayout.setOnClickListener(this);
		personThirtyOuterLayout.setOnClickListener(this);
		// 3米 ~ 30米 Tab
		eventThirtyLayout = (RelativeLayout) findView(R.id.rl_event_thirty);
		deviceThirtyLayout = (RelativeLayout) findView(R.id.rl_device_thirty);
		personThirtyLayout = (RelativeLayout) findView(R.id.rl_person_thirty);
		eventThirtyLayout.setOnClickListener(this);
		deviceThirtyLayout.setOnClickListener(this);
		personThirtyLayout.setOnClickListener(this);
		// 1米 ~ 3米 Tab
		eventTwoLayout = (RelativeLayout) findView(R.id.rl_event_two);
		deviceTwoLayout = (RelativeLayout) findView(R.id.rl_device_two);
		personTwoLayout = (RelativeLayout) findView(R.id.rl_person_two);
		eventTwoLayout.setOnClickListener(this);
		deviceTwoLayout.setOnClickListener(this);
		personTwoLayout.setOnClickListener(this);
		// 1米以内 Tab
		eventHalfMeterLayout = (RelativeLayout) findView(R.id.rl_event_half_meter);
		deviceHalfMeterLayout = (RelativeLayout) findView(R.id.rl_device_half_meter);
		personHalfMeterLayout = (RelativeLayout) findView(R.id.rl_person_half_meter);
		eventHalfMeterLayout.setOnClickListener(this);
		deviceHalfMeterLayout.setOnClickListener(this);
		personHalfMeterLayout.setOnClickListener(this);
		// 男女，物品，事件个数
		deviceThirtyOuterCount = (TextView) findView(R.id.tv_device_thirty_outer);
		eventThirtyOuterCount = (TextView) findView(R.id.tv_event_thirty_outer);
		personThirtyOuterCount = (TextView) findView(R.id.tv_person_thirty_outer);
		eventThirtyCount = (TextView) findView(R.id.tv_event_thirty);
		deviceThirtyCount = (TextView) findView(R.id.tv_device_thirty);
		personThirtyCount = (TextView) findView(R.id.tv_person_thirty);
		eventTwoCount = (TextView) findView(R.id.tv_event_two);
		deviceTwoCount = (TextView) findView(R.id.tv_device_two);
		personTwoCount = (TextView) findView(R.id.tv_person_two);
		eventHalfMeterCount = (TextView) findView(R.id.tv_event_half_meter);
		deviceHalfMeterCount = (TextView) findView(R.id.tv_device_half_meter);
		personHalfMeterCount = (TextView) findView(R.id.tv_person_half_meter);

		// 列表展示数据结果
		deviceHalfMeterDisplay = new ArrayList<BeaconInfo>();
		deviceTwoDisplay = new ArrayList<BeaconInfo>();

		deviceThirtyDisplay = new ArrayList<BeaconInfo>();
		deviceThirtyOuterDisplay = new ArrayList<BeaconInfo>();

		eventHalfMeterDisplay = new ArrayList<EventBean>();
		eventTwoDisplay = new ArrayList<EventBean>();
		eventThirtyDisplay = new ArrayList<EventBean>();
		eventThirtyOuterDisplay = new ArrayList<EventBean>();

		personHalfMeterDisplay = new ArrayList<UserNearByBean>();
		personTwoDisplay = new ArrayList<UserNearByBean>();
		personThirtyDisplay = new ArrayList<UserNearByBean>();
		personThirtyOuterDisplay = new ArrayList<UserNearByBean>();

		// 所有筛选结果
		deviceHalfMeterItems = new ArrayList<BeaconInfo>();
		deviceTwoItems = new ArrayList<BeaconInfo>();
		deviceThirtyItems = new ArrayList<BeaconInfo>();
		deviceThirtyOuterItems = new ArrayList<BeaconInfo>();

		eventHalfMeterItems = new ArrayList<EventBean>();
		eventTwoItems = new ArrayList<EventBean>();
		eventThirtyItems = new ArrayList<EventBean>();
		eventThirtyOuterItems = new ArrayList<EventBean>();

		personHalfMeterItems = new ArrayList<UserNearByBean>();
		personTwoItems = new ArrayList<UserNearByBean>();
		personThirtyItems = new ArrayList<UserNearByBean>();
		personThirtyOuterItems = new ArrayList<UserNearByBean>();
	}

	/**
	 * These three methods empty only the band lists; the display lists bound to adapters keep
	 * their rows until showTab copies into them.
	 */
	private void clearEventItems() {
		eventHalfMeterItems.clear();
		eventTwoItems.clear();
		eventThirtyItems.clear();
		eventThirtyOuterItems.clear();
	}

	private void clearDeviceItems() {
		deviceHalfMeterItems.clear();
		deviceTwoItems.clear();
		deviceThirtyItems.clear();
		deviceThirtyOuterItems.clear();
	}

	private void clearPersonItems() {
		personHalfMeterItems.clear();
		personTwoItems.clear();
		personThirtyItems.clear();
		personThirtyOuterItems.clear();
	}

	/**
	 * Writes each band's size to its counter and shows a cell only when its band is not empty.
	 */
	private void refreshEventCounts() {
		eventHalfMeterCount.setText("" + eventHalfMeterItems.size());
		eventTwoCount.setText("" + eventTwoItems.size());
		eventThirtyCount.setText("" + eventThirtyItems.size());
		eventThirtyOuterCount.setText("" + eventThirtyOuterItems.size());

		// The visibility is left alone only when the cell's icon is selected and a tab has been
		// clicked. Example: eventTwoItems empty, eventTwoIcon selected, tabClicked true gives the
		// text "0" and the cell stays as it was, so the band the user opened stays on screen.
		if (!eventHalfMeterIcon.isSelected() || !tabClicked)
			eventHalfMeterLayout.setVisibility(eventHalfMeterItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!eventTwoIcon.isSelected() || !tabClicked)
			eventTwoLayout.setVisibility(eventTwoItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!eventThirtyIcon.isSelected() || !tabClicked)
			eventThirtyLayout.setVisibility(eventThirtyItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!eventThirtyOuterIcon.isSelected() || !tabClicked)
			eventThirtyOuterLayout.setVisibility(eventThirtyOuterItems.size() != 0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Same rules as refreshEventCounts, for the device bands.
	 */
	private void refreshDeviceCounts() {
		deviceHalfMeterCount.setText("" + deviceHalfMeterItems.size());
		deviceTwoCount.setText("" + deviceTwoItems.size());
		deviceThirtyCount.setText("" + deviceThirtyItems.size());
		deviceThirtyOuterCount.setText("" + deviceThirtyOuterItems.size());

		if (!deviceHalfMeterIcon.isSelected() || !tabClicked)
			deviceHalfMeterLayout.setVisibility(deviceHalfMeterItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!deviceTwoIcon.isSelected() || !tabClicked)
			deviceTwoLayout.setVisibility(deviceTwoItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!deviceThirtyIcon.isSelected() || !tabClicked)
			deviceThirtyLayout.setVisibility(deviceThirtyItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!deviceThirtyOuterIcon.isSelected() || !tabClicked)
			deviceThirtyOuterLayout.setVisibility(deviceThirtyOuterItems.size() != 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rules as refreshEventCounts, for the person bands.
	 */
	private void refreshPersonCounts() {
		personHalfMeterCount.setText("" + personHalfMeterItems.size());
		personTwoCount.setText("" + personTwoItems.size());
		personThirtyCount.setText("" + personThirtyItems.size());
		personThirtyOuterCount.setText("" + personThirtyOuterItems.size());

		if (!personHalfMeterIcon.isSelected() || !tabClicked)
			personHalfMeterLayout.setVisibility(personHalfMeterItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!personTwoIcon.isSelected() || !tabClicked)
			personTwoLayout.setVisibility(personTwoItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!personThirtyIcon.isSelected() || !tabClicked)
			personThirtyLayout.setVisibility(personThirtyItems.size() != 0 ? View.VISIBLE : View.GONE);
		if (!personThirtyOuterIcon.isSelected() || !tabClicked)
			personThirtyOuterLayout.setVisibility(personThirtyOuterItems.size() != 0 ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.iv_icon_more)
	public void addMore(View v) {
		AppLogger.debug("addMore(View view)---->");
		// AddMoreTask is posted to the more icon's queue, so it runs on the main thread after the
		// current click handling returns.
		findView(R.id.iv_icon_more).post(new AddMoreTask(this));
	}

	@OnClick(R.id.img_scan_start_pause)
	public void scanStartPause(View v) {
		// Each click flips between scanning and paused; both branches keep the icon, indicators,
		// listener and pull direction in step with the new state.
		scanning = !scanning;
		if (scanning) {
			scanStartPauseIcon.setBackgroundResource(R.drawable.scan_pause);
			leftIndicator.clearAnimation();
			rightIndicator.clearAnimation();

			// Resuming registers for beacon callbacks again and allows pulls from the top, so
			// pull-to-refresh works only while scanning.
			beaconManager.setStatusIcons(leftIndicator, rightIndicator, true);
			ListenerManager.getInstance().addBeaconListener(this);
			swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		} else {
			scanStartPauseIcon.setBackgroundResource(R.drawable.scan_start);
			// Animations are detached and cleared and the indicators hidden, so nothing on screen
			// shows an active scan while paused.
			leftIndicator.setAnimation(null);
			rightIndicator.setAnimation(null);
			leftIndicator.clearAnimation();
			rightIndicator.clearAnimation();
			rightIndicator.setVisibility(View.INVISIBLE);
			leftIndicator.setVisibility(View.INVISIBLE);

			ListenerManager.getInstance().removeBeaconListener(this);
			swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
			// With beaconsReady true, a later onBeaconsFound skips the own-beacon merge until
			// mineBeacon sets it back to false.
			beaconsReady = true;
		}
	}

	@OnClick(R.id.img_mine_beacon)
	public void mineBeacon(View v) {
		// The animation keeps running until onClick stops it on the next band click.
		mineBeaconIcon.setBackground(scanAnimation);
		if (scanAnimation != null && !scanAnimation.isRunning())
			scanAnimation.start();

		// 设备列表，全部
		tabType = 2;
		tabFilter = 0;
		clearSelections();
		// Arms a full refresh: the next onBeaconsFound merges distances into the own beacons and
		// redraws, and mineBeaconPending makes showTab(2, 0) rebind beaconResults even though the
		// device adapter exists.
		beaconsReady = false;
		mineBeaconPending = true;
		showTab(tabType, tabFilter);
	}

	/**
	 * 同步当前建中展示列表的个人距离
	 * 
	 * @param currentUserBeans
	 */
	private synchronized void copyUserDistances(List<UserNearByBean> currentUserBeans) {
		// For each received user, copies the distance into the first shown entry with the same
		// userId and stops there; the shown list keeps its members and order. Example: received
		// user A at "4.2" updates shown A from "2.0" to "4.2", even though 4.2 now falls in
		// another band. Synchronized on the fragment like the beacon copy methods.
		for (UserNearByBean receivedUser : userResults) {
			for (UserNearByBean userBean : currentUserBeans) {
				if (userBean.getUserId().equals(receivedUser.getUserId())) {
					userBean.setDistance(receivedUser.getDistance());
					break;
				}
			}
		}
	}

	/**
	 * 附近的人：按距离筛选
	 */
	@Override
	public void onUsersFound(List<UserNearByBean> users) {
		// Replaces userResults with this delivery, sorts every user into a band, refreshes the
		// counters and redraws the open tab.
		userResults.clear();
		userResults.addAll(users);
		clearPersonItems();
		for (UserNearByBean user : users) {
			addToBand(user, user.getDistance(), personHalfMeterItems, personTwoItems, personThirtyItems, personThirtyOuterItems);
		}
		refreshPersonCounts();
		showTab(tabType, tabFilter);
	}

	/**
	 * 附近的活动：按其Beacon的距离筛选
	 */
	@Override
	public void onEventsFound(List<EventBean> events) {
		eventResults.clear();
		eventResults.addAll(events);
		clearEventItems();
		for (EventBean event : events) {
			addToBand(event, event.distance, eventHalfMeterItems, eventTwoItems, eventThirtyItems, eventThirtyOuterItems);
		}
		// Unlike onUsersFound there is no redraw here; the event list on screen changes only at
		// the next showTab that another callback triggers.
		refreshEventCounts();
	}

	/**
	 * Adds the item to the band of its distance: under nearDistance, midDistance, farDistance, or beyond.
	 */
	private <T> void addToBand(T item, String distance, List<T> near, List<T> mid, List<T> far, List<T> outer) {
		// Example: "2.5" fails 2.5 < 1 and passes 2.5 < 3, so it goes to mid; "30" fails all three
		// tests and goes to outer. A null or non-numeric string throws from parseDouble, and "NaN"
		// fails every comparison and goes to outer.
		double meters = Double.parseDouble(distance);
		if (meters < nearDistance) {
			near.add(item);
		} else if (meters < midDistance) {
			mid.add(item);
		} else if (meters < farDistance) {
			far.add(item);
		} else {
			outer.add(item);
		}
	}

	/**
	 * Beacon 按距离筛选
	 * 
	 * @param receivedBeans
	 */
	private void classifyBeacons(List<BeaconInfo> receivedBeans) {
		// Rebuilds the device bands from scratch on each delivery, then refreshes the counters.
		// The bounds match addToBand, but because the last test is written out, a distance that
		// compares false to everything, such as NaN, lands in no band here while addToBand puts it
		// in outer.
		clearDeviceItems();
		for (BeaconInfo beacon : receivedBeans) {
			double distance = Double.parseDouble(beacon.distance);
			if (distance < nearDistance) {
				deviceHalfMeterItems.add(beacon);
			} else if (distance >= nearDistance && distance < midDistance) {
				deviceTwoItems.add(beacon);
			} else if (distance >= midDistance && distance < farDistance) {
				deviceThirtyItems.add(beacon);
			} else if (distance >= farDistance) {
				deviceThirtyOuterItems.add(beacon);
			}
		}
		refreshDeviceCounts();
	}

	/**
	 * 同步当前列表的Beacon距离信息
	 * 
	 * @param currentBeaconBeans
	 * @param receiverdBeaconBeans
	 */
	private synchronized void copyBeaconDistances(List<BeaconInfo> currentBeaconBeans, List<BeaconInfo> receiverdBeaconBeans) {
		// A shown beacon matches only when major, minor, uuid and name all equal the received one,
		// and every match is updated since there is no break. The distance is re-rendered through
		// parseDouble, so "2" becomes "2.0" and "1.50" becomes "1.5".
		for (BeaconInfo receivedBeacon : receiverdBeaconBeans) {
			for (BeaconInfo beacon : currentBeaconBeans) {
				if (beacon.majorId.equals(receivedBeacon.majorId) && beacon.minorId.equals(receivedBeacon.minorId)
						&& beacon.uuid.equals(receivedBeacon.uuid) && beacon.beaconName.equals(receivedBeacon.beaconName))
					beacon.distance = "" + Double.parseDouble(receivedBeacon.distance);
			}
		}
	}

	/**
	 * 同步当前列表的Beacon名称信息
	 * 
	 * @param currentBeaconBeans
	 */
	private synchronized void copyBeaconNames(List<BeaconInfo> currentBeaconBeans) {
		// Matches on major, minor and uuid only and copies the own beacon's name. showTab runs it
		// after copyBeaconDistances, so that distance match still compares the names held before
		// this update.
		List<BeaconInfo> mineBeaconBeans = beaconManager.getSortedBeacons();
		for (BeaconInfo mineBeacon : currentBeaconBeans) {
			for (BeaconInfo beacon : mineBeaconBeans) {
				if (mineBeacon.majorId.equals(beacon.majorId) && mineBeacon.minorId.equals(beacon.minorId)
						&& mineBeacon.uuid.equals(beacon.uuid)) {
					mineBeacon.beaconName = beacon.beaconName;
				}
			}
		}
	}

	/**
	 * 同步当前列表的活动距离信息
	 * 
	 * @param currentEventBeans
	 */
	private void copyEventDistances(List<EventBean> currentEventBeans) {
		// Matches by event id and updates every shown entry with that id; unlike the user and
		// beacon versions, it is not synchronized.
		for (EventBean receivedBean : eventResults) {
			for (EventBean eventBean : currentEventBeans) {
				if (eventBean.id.equals(receivedBean.id))
					eventBean.distance = receivedBean.distance;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver registered here is unregistered in onStop; the start time is stored in
		// whole seconds, and any open loading popup is closed.
		beaconManager.registerLocationReceiver();
		startTimeSec = System.currentTimeMillis() / 1000;
		lastTimeSec = startTimeSec;
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		beaconManager.startLocating();
		// The listener added here is removed in onStop or when scanning is paused, so beacon
		// callbacks arrive only between resume and stop while scanning.
		ListenerManager.getInstance().addBeaconListener(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		beaconManager.unregisterLocationReceiver();
		ListenerManager.getInstance().removeBeaconListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// beaconManager exists only after initView has run, hence the null check.
		if (beaconManager != null)
			beaconManager.cancelLocationTimeout();
	}

	@Override
	public void onClick(View v) {
		// Never set back to false in this class, so after the first band click refresh*Counts
		// keeps any selected cell visible.
		tabClicked = true;
		// Ends the scan animation that mineBeacon started and puts back the static icon.
		if (scanAnimation != null && scanAnimation.isRunning())
			scanAnimation.stop();
		mineBeaconIcon.setBackgroundResource(R.drawable.img_scan_forth);

		// showTab 参数：1 用户，2 设备，3 活动；1 ~ 4 为由近到远的距离分段
		switch (v.getId()) {
		// Every case follows the same steps: clear all selections, set the band's Chosen flag
		// (later showTab calls only refresh distances) and Requested flag (the next showTab
		// reloads the list once), select its icon, and call showTab(type, band). Example: this
		// cell ends in showTab(3, 4), which copies eventThirtyOuterItems into
		// eventThirtyOuterDisplay because eventThirtyOuterRequested is true.
		case R.id.rl_event_thirty_outer:
			clearSelections();
			eventThirtyOuterChosen = true;
			eventThirtyOuterRequested = true;
			eventThirtyOuterIcon.setSelected(true);
			eventThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(3, 4);
			break;
		case R.id.rl_device_thirty_outer:
			clearSelections();
			deviceThirtyOuterChosen = true;
			deviceThirtyOuterRequested = true;
			deviceThirtyOuterIcon.setSelected(true);
			deviceThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(2, 4);
			break;
		case R.id.rl_event_thirty:
			clearSelections();
			eventThirtyChosen = true;
			eventThirtyRequested = true;
			eventThirtyIcon.setSelected(true);
			eventThirtyCount.setTextColor(getResources().getColor(R.color.white));
			showTab(3, 3);
			break;
		case R.id.rl_device_thirty:
			clearSelections();
			deviceThirtyChosen = true;
			deviceThirtyRequested = true;
			deviceThirtyIcon.setSelected(true);
			deviceThirtyCount.setTextColor(getResources().getColor(R.color.white));
			showTab(2, 3);
			break;
		case R.id.rl_event_two:
			clearSelections();
			eventTwoChosen = true;
			eventTwoRequested = true;
			eventTwoIcon.setSelected(true);
			eventTwoCount.setTextColor(getResources().getColor(R.color.white));
			showTab(3, 2);
			break;
		case R.id.rl_device_two:
			clearSelections();
			deviceTwoChosen = true;
			deviceTwoRequested = true;
			deviceTwoIcon.setSelected(true);
			deviceTwoCount.setTextColor(getResources().getColor(R.color.white));
			showTab(2, 2);
			break;
		case R.id.rl_event_half_meter:
			clearSelections();
			eventHalfMeterChosen = true;
			eventHalfMeterRequested = true;
			eventHalfMeterIcon.setSelected(true);
			eventHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(3, 1);
			break;
		case R.id.rl_device_half_meter:
			clearSelections();
			deviceHalfMeterChosen = true;
			deviceHalfMeterRequested = true;
			deviceHalfMeterIcon.setSelected(true);
			deviceHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(2, 1);
			break;
		case R.id.rl_person_thirty_outer:
			clearSelections();
			personThirtyOuterChosen = true;
			personThirtyOuterRequested = true;
			personThirtyOuterIcon.setSelected(true);
			personThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(1, 4);
			break;
		case R.id.rl_person_thirty:
			clearSelections();
			personThirtyChosen = true;
			personThirtyRequested = true;
			personThirtyIcon.setSelected(true);
			personThirtyCount.setTextColor(getResources().getColor(R.color.white));
			showTab(1, 3);
			break;
		case R.id.rl_person_two:
			clearSelections();
			personTwoChosen = true;
			personTwoRequested = true;
			personTwoIcon.setSelected(true);
			personTwoCount.setTextColor(getResources().getColor(R.color.white));
			showTab(1, 2);
			break;
		case R.id.rl_person_half_meter:
			clearSelections();
			personHalfMeterChosen = true;
			personHalfMeterRequested = true;
			personHalfMeterIcon.setSelected(true);
			personHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
			showTab(1, 1);
			break;
		}

	}

	/**
	 * Deselects all twelve icons and resets both flag sets, so once onClick sets its own band at
	 * most one band is chosen.
	 */
	private void clearSelections() {
		eventThirtyOuterIcon.setSelected(false);
		deviceThirtyOuterIcon.setSelected(false);
		personThirtyOuterIcon.setSelected(false);

		eventThirtyIcon.setSelected(false);
		deviceThirtyIcon.setSelected(false);
		personThirtyIcon.setSelected(false);

		eventTwoIcon.setSelected(false);
		deviceTwoIcon.setSelected(false);
		personTwoIcon.setSelected(false);

		eventHalfMeterIcon.setSelected(false);
		deviceHalfMeterIcon.setSelected(false);
		personHalfMeterIcon.setSelected(false);

		// Both flag sets are cleared here, while resetAll clears only the Chosen set.
		resetPrimaryFlags();
		resetSecondaryFlags();
		
		eventThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));
		deviceThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));
		personThirtyOuterCount.setTextColor(getResources().getColor(R.color.white));

		eventThirtyCount.setTextColor(getResources().getColor(R.color.white));
		deviceThirtyCount.setTextColor(getResources().getColor(R.color.white));
		personThirtyCount.setTextColor(getResources().getColor(R.color.white));

		eventTwoCount.setTextColor(getResources().getColor(R.color.white));
		deviceTwoCount.setTextColor(getResources().getColor(R.color.white));
		personTwoCount.setTextColor(getResources().getColor(R.color.white));

		eventHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
		deviceHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
		personHalfMeterCount.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * With Chosen cleared, the next showTab for any band whose adapter exists reloads its shown
	 * copy from the band list.
	 */
	private void resetPrimaryFlags() {
		deviceHalfMeterChosen  = false;
		deviceTwoChosen = false; 
		deviceThirtyChosen = false;
		deviceThirtyOuterChosen = false;
		eventHalfMeterChosen = false;
		eventTwoChosen = false;
		eventThirtyChosen = false; 
		eventThirtyOuterChosen = false;
		personHalfMeterChosen = false; 
		personTwoChosen = false; 
		personThirtyChosen = false; 
		personThirtyOuterChosen = false;
	}

	/**
	 * Clearing Requested drops any one-time reload not yet shown.
	 */
	private void resetSecondaryFlags() {
		deviceHalfMeterRequested = false;
		deviceTwoRequested = false;
		deviceThirtyRequested = false;
		deviceThirtyOuterRequested = false;	
		eventHalfMeterRequested = false; 
		eventTwoRequested = false;
		eventThirtyRequested = false;
		eventThirtyOuterRequested = false; 
		personHalfMeterRequested = false;
		personTwoRequested = false;
		personThirtyRequested = false; 
		personThirtyOuterRequested = false;	
	}

	/**
	 * Stores the type and band and redraws. Each band has three cases: with no cached adapter,
	 * build one over a fresh copy of the band list; with the band Chosen and suppressReload false,
	 * reload once if Requested, or else only copy new distances into the shown copy and empty the
	 * distance source; in all other cases, reload the copy from the band list. tabType must be 1
	 * to 3 with filter 0 to 4, or currentAdapter can stay null and the calls at the end fail.
	 */
	private void showTab(int tabType, int tabFilter) {
		this.tabType = tabType;
		this.tabFilter = tabFilter;
		// Keyed by type only, so moving between bands of one type reuses this adapter.
		currentAdapter = adapters.get(tabType);

		switch (tabType) {
		case 1: // 用户
			switch (tabFilter) {
			// Users "all" builds an adapter over userResults only on first use; an existing
			// adapter keeps whatever rows it last got.
			case 0:
				if (currentAdapter == null) {
					currentAdapter = new UserNearByAdapter(resultList, userResults);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				}break;
			case 1:
				if (currentAdapter == null) {
					personHalfMeterDisplay.clear();
					personHalfMeterDisplay.addAll(personHalfMeterItems);
					currentAdapter = new UserNearByAdapter(resultList, personHalfMeterDisplay);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					// The new adapter already shows the fresh copy, so the pending one-time reload
					// is used up.
					personHalfMeterRequested = false;
				} else if (personHalfMeterChosen && !suppressReload) {
					if (personHalfMeterRequested) {
						personHalfMeterDisplay.clear();
						personHalfMeterDisplay.addAll(personHalfMeterItems);
						currentAdapter.setItems(personHalfMeterDisplay);
						resultList.setAdapter(currentAdapter);
						personHalfMeterRequested = false;
					} else {
						// Between clicks the chosen band keeps its members and only distances
						// change; userResults is emptied after use, so a second showTab before the
						// next onUsersFound copies nothing.
						copyUserDistances(personHalfMeterDisplay);
						userResults.clear();
					}
				} else {
					// Reached when the band is not chosen or suppressReload is set: the shown copy
					// takes the whole band list again.
					personHalfMeterDisplay.clear();
					personHalfMeterDisplay.addAll(personHalfMeterItems);
					currentAdapter.setItems(personHalfMeterDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			// Bands 2 to 4 repeat the band 1 logic on their own lists and flags.
			case 2:
				if (currentAdapter == null) {
					personTwoDisplay.clear();
					personTwoDisplay.addAll(personTwoItems);
					currentAdapter = new UserNearByAdapter(resultList, personTwoDisplay);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					personTwoRequested = false;
				} else if (personTwoChosen && !suppressReload) {
					if (personTwoRequested) {
						personTwoDisplay.clear();
						personTwoDisplay.addAll(personTwoItems);
						currentAdapter.setItems(personTwoDisplay);
						resultList.setAdapter(currentAdapter);
						personTwoRequested = false;
					}
				else {
						copyUserDistances(personTwoDisplay);
						userResults.clear();
					}
				} else {
					personTwoDisplay.clear();
					personTwoDisplay.addAll(personTwoItems);
					currentAdapter.setItems(personTwoDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			case 3:
				if (currentAdapter == null) {
					personThirtyDisplay.clear();
					personThirtyDisplay.addAll(personThirtyItems);
					currentAdapter = new UserNearByAdapter(resultList,	personThirtyDisplay);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					personThirtyRequested = false;
				} else if (personThirtyChosen && !suppressReload) {
					if (personThirtyRequested) {
						personThirtyDisplay.clear();
						personThirtyDisplay.addAll(personThirtyItems);
						currentAdapter.setItems(personThirtyDisplay);
						resultList.setAdapter(currentAdapter);
						personThirtyRequested = false;
					}
					else {
						copyUserDistances(personThirtyDisplay);
						userResults.clear();
					}
				} else {
					personThirtyDisplay.clear();
					personThirtyDisplay.addAll(personThirtyItems);
					currentAdapter.setItems(personThirtyDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			case 4:
				if (currentAdapter == null) {
					personThirtyOuterDisplay.clear();
					personThirtyOuterDisplay.addAll(personThirtyOuterItems);
					currentAdapter = new UserNearByAdapter(resultList,	personThirtyOuterDisplay);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					personThirtyOuterRequested = false;
				} else if (personThirtyOuterChosen && !suppressReload) {
					if (personThirtyOuterRequested) {
						personThirtyOuterDisplay.clear();
						personThirtyOuterDisplay.addAll(personThirtyOuterItems);
						currentAdapter.setItems(personThirtyOuterDisplay);
						resultList.setAdapter(currentAdapter);
						personThirtyOuterRequested = false;
					}
					else {
						copyUserDistances(personThirtyOuterDisplay);
						userResults.clear();
					}
				} else {
					personThirtyOuterDisplay.clear();
					personThirtyOuterDisplay.addAll(personThirtyOuterItems);
					currentAdapter.setItems(personThirtyOuterDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;

			default:
				break;
			}
			// User and event lists show no footer; the device branch adds it back.
			if (resultList.getFooterViewsCount() != 0)
				resultList.removeFooter();
			break;

		case 2: // 设备
			switch (tabFilter) {
			// Devices "all" rebinds beaconResults only when mineBeacon asked for it, and uses up
			// that request; otherwise an existing adapter keeps its rows.
			case 0:
				if (currentAdapter == null) {
					currentAdapter = new BeaconInfoAdapter(resultList, beaconResults, this);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				} else if (mineBeaconPending) {
					currentAdapter.setItems(beaconResults);
					resultList.setAdapter(currentAdapter);
					mineBeaconPending = false;
					AppLogger.debug("---------->2");
				}
				break;
			case 1:
				if (currentAdapter == null) {
					deviceHalfMeterDisplay.clear();
					deviceHalfMeterDisplay.addAll(deviceHalfMeterItems);
					currentAdapter = new BeaconInfoAdapter(resultList, deviceHalfMeterDisplay, this);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				} else if (deviceHalfMeterChosen && !suppressReload) {
					if (deviceHalfMeterRequested) {
						deviceHalfMeterDisplay.clear();
						deviceHalfMeterDisplay.addAll(deviceHalfMeterItems);
						currentAdapter.setItems(deviceHalfMeterDisplay);
						resultList.setAdapter(currentAdapter);
						deviceHalfMeterRequested = false;
					} else {
						// Distances come from the received=true delivery and names from the
						// scanner's own beacons; the list's members stay the same.
						copyBeaconDistances(deviceHalfMeterDisplay, pendingBeacons);
						copyBeaconNames(deviceHalfMeterDisplay);
						// pendingBeacons holds only the delivery being drawn; it is cleared after
						// each redraw, so the same distances are not applied twice.
						pendingBeacons.clear();
					}
				} else {
						deviceHalfMeterDisplay.clear();
						deviceHalfMeterDisplay.addAll(deviceHalfMeterItems);
						currentAdapter.setItems(deviceHalfMeterDisplay); 	
						resultList.setAdapter(currentAdapter);
				}
				break;
			// Bands 2 to 4 repeat the band 1 logic on their own device lists and flags.
			case 2:
				if (currentAdapter == null) {
					deviceTwoDisplay.clear();
					deviceTwoDisplay.addAll(deviceTwoItems);
					currentAdapter = new BeaconInfoAdapter(resultList, deviceTwoDisplay, this);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				} else if (deviceTwoChosen && !suppressReload) {
					if (deviceTwoRequested) {
						deviceTwoDisplay.clear();
						deviceTwoDisplay.addAll(deviceTwoItems);
						currentAdapter.setItems(deviceTwoDisplay);
						resultList.setAdapter(currentAdapter);
						deviceTwoRequested = false;
					} else {
						copyBeaconDistances(deviceTwoDisplay, pendingBeacons);
						copyBeaconNames(deviceTwoDisplay);
						pendingBeacons.clear();
					}
				} else {
					deviceTwoDisplay.clear();
					deviceTwoDisplay.addAll(deviceTwoItems);
					currentAdapter.setItems(deviceTwoDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			case 3:
				if (currentAdapter == null) {
					deviceThirtyDisplay.clear();
					deviceThirtyDisplay.addAll(deviceThirtyItems);
					currentAdapter = new BeaconInfoAdapter(resultList, deviceThirtyDisplay,	this);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				} else if (deviceThirtyChosen && !suppressReload) {
					if (deviceThirtyRequested) {
						deviceThirtyDisplay.clear();
						deviceThirtyDisplay.addAll(deviceThirtyItems);
						currentAdapter.setItems(deviceThirtyDisplay);
						resultList.setAdapter(currentAdapter);
						deviceThirtyRequested = false;
					} else {
						copyBeaconDistances(deviceThirtyDisplay, pendingBeacons);
						copyBeaconNames(deviceThirtyDisplay);
						pendingBeacons.clear();
					}
				} else {
					deviceThirtyDisplay.clear();
					deviceThirtyDisplay.addAll(deviceThirtyItems);
					currentAdapter.setItems(deviceThirtyDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				
				break;
			case 4:
				if (currentAdapter == null) {
					deviceThirtyOuterDisplay.clear();
					deviceThirtyOuterDisplay.addAll(deviceThirtyOuterItems);
					currentAdapter = new BeaconInfoAdapter(resultList, deviceThirtyOuterDisplay, this);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
				} else if (deviceThirtyOuterChosen && !suppressReload) {
					if (deviceThirtyOuterRequested) {
						deviceThirtyOuterDisplay.clear();
						deviceThirtyOuterDisplay.addAll(deviceThirtyOuterItems);
						currentAdapter.setItems(deviceThirtyOuterDisplay);
						resultList.setAdapter(currentAdapter);
						deviceThirtyOuterRequested = false;
					} else {
						copyBeaconDistances(deviceThirtyOuterDisplay,pendingBeacons);
						copyBeaconNames(deviceThirtyOuterDisplay);
						pendingBeacons.clear();

					}
				} else {
					deviceThirtyOuterDisplay.clear();
					deviceThirtyOuterDisplay.addAll(deviceThirtyOuterItems);
					currentAdapter.setItems(deviceThirtyOuterDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			default:
				break;
			}
			// Devices are the only type that shows the footer.
			if (resultList.getFooterViewsCount() == 0)
				resultList.setFooterLayout(R.layout.device_foot_view);
			break;

		case 3: // 活动
			switch (tabFilter) {
			// Events "all" builds its adapter over eventResults on first use; unlike the other
			// branches, it does not call setAdapter.
			case 0:
				if (currentAdapter == null) {
					currentAdapter = new EventAdapter(resultList, eventResults, 1);
					adapters.append(tabType, currentAdapter);
				}
				break;
			case 1:
				if (currentAdapter == null) {
					eventHalfMeterDisplay.clear();
					eventHalfMeterDisplay.addAll(eventHalfMeterItems);
					currentAdapter = new EventAdapter(resultList, eventHalfMeterDisplay, 1);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					eventHalfMeterRequested  = false;
				} else if (eventHalfMeterChosen && !suppressReload) {
					if (eventHalfMeterRequested) {
						eventHalfMeterDisplay.clear();
						eventHalfMeterDisplay.addAll(eventHalfMeterItems);
						currentAdapter.setItems(eventHalfMeterDisplay);
						resultList.setAdapter(currentAdapter);
						eventHalfMeterRequested = false;
					}
					else {
						// eventResults is emptied after its distances are copied, so a second
						// showTab before the next onEventsFound copies nothing.
						copyEventDistances(eventHalfMeterDisplay);
						eventResults.clear();
					}
				} else {
					eventHalfMeterDisplay.clear();
					eventHalfMeterDisplay.addAll(eventHalfMeterItems);
					currentAdapter.setItems(eventHalfMeterDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			// Bands 2 to 4 repeat the band 1 logic on their own event lists and flags.
			case 2:
				if (currentAdapter == null) {
					eventTwoDisplay.clear();
					eventTwoDisplay.addAll(eventTwoItems);
					currentAdapter = new EventAdapter(resultList, eventTwoDisplay, 1);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					eventTwoRequested = false;
				} else if (eventTwoChosen && !suppressReload) {
					if (eventTwoRequested) {
						eventTwoDisplay.clear();
						eventTwoDisplay.addAll(eventTwoItems);
						currentAdapter.setItems(eventTwoDisplay);
						resultList.setAdapter(currentAdapter);
						eventTwoRequested = false;
					}
					else {
						copyEventDistances(eventTwoDisplay);
						eventResults.clear();
					}
				} else {
					eventTwoDisplay.clear();
					eventTwoDisplay.addAll(eventTwoItems);
					currentAdapter.setItems(eventTwoDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;
			case 3:
				if (currentAdapter == null) {
					eventThirtyDisplay.clear();
					eventThirtyDisplay.addAll(eventThirtyItems);
					currentAdapter  = new EventAdapter(resultList, eventThirtyDisplay, 1);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					eventThirtyRequested  = false;
				} else if (eventThirtyChosen && !suppressReload) {
					if (eventThirtyRequested) {
						eventThirtyDisplay.clear();
						eventThirtyDisplay.addAll(eventThirtyItems);
						currentAdapter.setItems(eventThirtyDisplay);
						resultList.setAdapter(currentAdapter);
						eventThirtyRequested = false;
					}
					else {
						copyEventDistances(eventThirtyDisplay);
						eventResults.clear();
					}
				} else {
					eventThirtyDisplay.clear();
					eventThirtyDisplay.addAll(eventThirtyItems);
					currentAdapter.setItems(eventThirtyDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				
				break;
			case 4:
			if (currentAdapter == null) {
					eventThirtyOuterDisplay.clear();
					eventThirtyOuterDisplay.addAll(eventThirtyOuterItems);
					currentAdapter = new EventAdapter(resultList, eventThirtyOuterDisplay, 1);
					adapters.append(tabType, currentAdapter);
					resultList.setAdapter(currentAdapter);
					eventThirtyOuterRequested  = false;
				} else if (eventThirtyOuterChosen && !suppressReload) {
					if (eventThirtyOuterRequested) {
						eventThirtyOuterDisplay.clear();
						eventThirtyOuterDisplay.addAll(eventThirtyOuterItems);
						currentAdapter.setItems(eventThirtyOuterDisplay);
						resultList.setAdapter(currentAdapter);
						eventThirtyOuterRequested = false;
					}
					else {
						copyEventDistances(eventThirtyOuterDisplay);
						eventResults.clear();
					}
				} else {
					eventThirtyOuterDisplay.clear();
					eventThirtyOuterDisplay.addAll(eventThirtyOuterItems);
					currentAdapter.setItems(eventThirtyOuterDisplay); 	
					resultList.setAdapter(currentAdapter);
				}
				break;

			default:
				break;
			}
			if (resultList.getFooterViewsCount() != 0)
				resultList.removeFooter();
			break;

		default:
			break;
		}

		// Runs for every type and band: item clicks are bound again, the list is redrawn, the
		// one-call suppressReload ends and any pull-to-refresh spinner stops.
		currentAdapter.bindItemClickListener();
		currentAdapter.notifyDataSetChanged();
		suppressReload = false;
		swipyRefreshLayout.setRefreshing(false);
	}

	/**
	 * 刷新列表
	 */
	public void refreshAdapter() {
		// Redraws without changing rows; does nothing before any adapter exists.
		if (currentAdapter != null)
			currentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconInfos) {
		// A null or empty delivery clears every band, counter and Chosen flag through resetAll.
		if (beaconInfos == null || beaconInfos.size() == 0) {
			resetAll();
		} else {
			// Sorting uses BeaconInfo's natural order, and contains and lastIndexOf below rely on
			// its equals. When one beacon appears twice, the later entry in sorted order gives the
			// distance.
			Collections.sort(beaconInfos);
			if (!beaconsReady) {
				// Runs only while beaconsReady is false, which is its starting value and what
				// mineBeacon sets: the own beacons take the distances of matching scanned beacons
				// and then replace beaconResults.
				List<BeaconInfo> mineBeacons = beaconManager.getSortedBeacons();
				if (mineBeacons != null || mineBeacons.size() != 0) {
					for (BeaconInfo mineBeacon : mineBeacons) {
						if (beaconInfos.contains(mineBeacon)) {
							BeaconInfo foundBeacon = beaconInfos.get(beaconInfos.lastIndexOf(mineBeacon));
							mineBeacon.distance = foundBeacon.distance;
						}
					}
					beaconResults.clear();
					beaconResults.addAll(mineBeacons);
				}
				// The false call goes first so that the band lists are rebuilt through
				// onBeaconsFound before showTab redraws; the true call after it only merges
				// distances into the open list.
				beaconManager.scanNearby(beaconInfos, false);
				showTab(tabType, tabFilter);
			}
			// From here on only the received=true call runs until mineBeacon sets beaconsReady
			// back to false.
			beaconsReady = true;
			beaconManager.scanNearby(beaconInfos, true);
		}
	}

	@Override
	public void onBeaconsLost(List<BeaconInfo> beaconInfos) {
		// The spinner stops first, whatever the delivery holds; an empty delivery also clears
		// suppressReload before resetAll.
		swipyRefreshLayout.setRefreshing(false);
		if (beaconInfos == null || beaconInfos.size() == 0) {
			suppressReload = false;
			resetAll();
		} else {
			// Updates the distances of own beacons that appear in the lost list, then hands the
			// list to the scanner with false.
			Collections.sort(beaconInfos);
			if (beaconResults != null || beaconResults.size() != 0) {
				for (BeaconInfo mineBeacon : beaconResults) {
					if (beaconInfos.contains(mineBeacon)) {
						BeaconInfo foundBeacon = beaconInfos.get(beaconInfos.lastIndexOf(mineBeacon));
						mineBeacon.distance = foundBeacon.distance;
					}
				}
			}
			beaconManager.scanNearby(beaconInfos, false);
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Posts DirectionRefreshTask with the pull direction to the main thread; showTab or
		// onBeaconsLost turns the spinner off later.
		AppUtils.runOnMainThread(new DirectionRefreshTask(this, direction));
	}

	@Override
	public void onScanFinished() {
		// A finished scan clears all bands and counters the same way an empty delivery does.
		resetAll();
	}

	@Override
	public void onBeaconsUpdated(List<BeaconInfo> sortedBeacons) {
	}

	/**
	 * Clears Chosen flags, band lists and counters, then redraws. Display lists stay as they are,
	 * so the open list keeps its rows until showTab copies new bands, and with Chosen cleared that
	 * showTab reloads instead of only copying distances.
	 */
	private void resetAll() {
		resetPrimaryFlags();
		clearDeviceItems();
		clearEventItems();
		clearPersonItems();
		
		refreshDeviceCounts();
		refreshEventCounts();
		refreshPersonCounts();
		
		refreshAdapter();
	}

	@Override
	public void onBeaconsFound(List<BeaconInfo> beaconInfos, boolean received) {
		// An empty delivery clears only the device bands and counters; event and user bands stay.
		// received=true refreshes distances in the open device band through pendingBeacons;
		// received=false sorts every beacon into a band and redraws.
		if (beaconInfos == null || beaconInfos.size() == 0) {
			clearDeviceItems();
			refreshDeviceCounts();
		} else if (received) {
			pendingBeacons.addAll(beaconInfos);
			showTab(tabType, tabFilter);
			pendingBeacons.clear();
		} else {
			classifyBeacons(beaconInfos);
			showTab(tabType, tabFilter);
		}
	}

	/**
	 * One request code covers the purchase and bind screens, so both results go through the same
	 * branch of onActivityResult.
	 */
	private final static int BIND_BEACON_REQUEST = 1;

	@Override
	public void onAddClick() {
		// Opens the purchase screen with the same device-tab extra that onBeaconSelected sends.
		Intent intent = new Intent(AppUtils.getApp(), PurchaseDeviceActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, 6);
		startActivityForResult(intent, BIND_BEACON_REQUEST);
	}

	@Override
	public void onBeaconSelected(BeaconInfo beacon) {
		AppLogger.debug("bindBeacon---->" + beacon);
		Intent intent = new Intent(AppUtils.getApp(), InputDeviceParamterActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, 6);
		// The chosen beacon goes out under signBeaconsTabKey, and onActivityResult reads a list
		// back under the same key.
		intent.putExtra(AppConstants.signBeaconsTabKey, beacon);
		startActivityForResult(intent, BIND_BEACON_REQUEST);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The returned list is appended to beaconResults with no
		// duplicate check, so a beacon returned twice is listed twice.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BIND_BEACON_REQUEST:
				List<BeaconInfo> beaconInfos = (List<BeaconInfo>) data.getSerializableExtra(AppConstants.signBeaconsTabKey);
				if (beaconInfos != null && beaconInfos.size() > 0) {
					beaconResults.addAll(beaconInfos);
					refreshAdapter();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the indicator animations and marks scanning false; initContent sets it back to
		// true when the view is built again.
		leftIndicator.clearAnimation();
		rightIndicator.clearAnimation();
		scanning = false;
	}

}
