/*
 * Shows who has signed up for an event, or the group-find details when a "groupfind" extra is
 * present, and offers a sign-up button. onCreate reads the intent extras, and initView builds the
 * EventApplyController and an adapter over the shared attendees list. loadAttendees then asks the
 * controller for the page that starts at attendees.size(). The controller calls back
 * onDetailsLoaded or onLoadFinished, which fill the list, set the button's visibility and stop the
 * refresh spinner. A chat listener and a CoreService binding are set up in onCreate and released
 * in onDestroy.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.EventApplyDetailsAdapter;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.event.comment.EventApplyController;
import com.belrenia.bealinks.event.comment.EventApplyController.ApplyListener;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名详情
 * 
 */
public class EventApplyDetailsActivity extends BaseActivity implements ApplyListener, ChatListener,
		SwipyRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.registerdetails_list)
	private ListView listView;
	@ViewInject(R.id.registerdetailswipyrefreshlayout)
	private SwipyRefreshLayout refreshLayout;
	/**
	 * Request code for the sign-up screen, checked again in onActivityResult.
	 */
	public static int requestCode = 1;
	private String openEventInfo;
	private String eventId, groupFindTitle, groupFind;
	/**
	 * Backing list shared with the adapter and cleared or appended in place, so its size doubles
	 * as the paging offset.
	 */
	private List<EventApplyDetatils> attendees;
	private EventApplyController eventLoader;
	private BaseListAdapter<EventApplyDetatils> adapter;
	@ViewInject(R.id.tv_registion)
	private TextView registerView;
	@ViewInject(R.id.tv_applydetails_notice)
	private TextView noticeView;
	@ViewInject(R.id.tv_registerNum)
	private TextView registerNumView;
	private long eventStartTime, eventEndTime;
	@ViewInject(R.id.ll_addDetails)
	private LinearLayout addDetailsLayout;
	/**
	 * Value 1 means the current user has already signed up, which blocks the sign-up screen in
	 * onClick.
	 */
	private int attendeeState = 0;
	/**
	 * Holds what bindService returned, so onDestroy only unbinds a binding that succeeded.
	 */
	private boolean bound;
	private ServiceConnection serviceConnection = new ApplyDetailsServiceConnection(this);
	CoreService coreService;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerManager.getInstance().removeChatMessageListener(this);
		// Unbinding a service that was never bound throws IllegalArgumentException, hence the
		// check.
		if (bound) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_details);
		ViewUtils.inject(this);
		getSupportActionBar().hide();
		// initView runs before the extras below are read, so groupFindTitle is still unset when
		// the controller is built there.
		initView();
		groupFind = getIntent().getStringExtra("groupfind");
		groupFindTitle = getIntent().getStringExtra("groupfindTitle");
		this.eventId = getIntent().getStringExtra("eventId");
		// Both times default to -1 when absent, which is always earlier than now, so the sign-up
		// button stays hidden.
		this.eventStartTime = getIntent().getLongExtra("eventStartTime", -1);
		this.eventEndTime = getIntent().getLongExtra("eventEndTime", -1);
		loadAttendees(true);
		ListenerManager.getInstance().addChatMessageListener(this);
		// Binding with BIND_AUTO_CREATE starts CoreService if it is not already running.
		bound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void initView() {

		titleView.setText(getString(R.string.register_num));
		eventId = getIntent().getStringExtra("eventId");
		openEventInfo = getIntent().getStringExtra("openEventInfo");
		attendeeState = getIntent().getIntExtra("isAttendee", 0);
		attendees = new ArrayList<EventApplyDetatils>();
		// This activity is passed as both the context and the ApplyListener that receives
		// onDetailsLoaded and onLoadFinished.
		eventLoader = new EventApplyController(this, eventId, groupFindTitle, this);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// The adapter wraps the same attendees instance, so later changes only need
		// notifyDataSetChanged.
		adapter = new EventApplyDetailsAdapter(listView, attendees);
		listView.setAdapter(adapter);

	}

	@Override
	public void onStatusChanged(int oldStatus, int newStatus) {

	}

	@Override
	public boolean onMessage(String from, ChatMessage message, boolean verifyResult) {

		return false;
	}

	@OnClick({ R.id.ll_back, R.id.tv_registion })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_registion:
			// 先判断当前用户是否已经报名，已经报名则不能进行报名申请
			// 跳往报名界面
			if (attendeeState == 1) {
				AppUtils.showToast(AppUtils.getString2(R.string.already_signed));
			} else {
				Intent intent = new Intent(this, EventApplyActivity.class);
				intent.putExtra("eventId", eventId);
				intent.putExtra("openEventInfo", openEventInfo);
				intent.putExtra("eventStartTime", eventStartTime);
				intent.putExtra("eventEndTime", eventEndTime);
				intent.putExtra("groupfind", groupFind);
				intent.putExtra("groupfindTitle", groupFindTitle);

				// The result comes back through onActivityResult under the same static
				// requestCode.
				startActivityForResult(intent, requestCode);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful sign-up is passed up to this screen's caller with the same data, and this
		// screen closes.
		if ((resultCode == RESULT_OK) && (requestCode == EventApplyDetailsActivity.requestCode)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * An empty or null groupFind selects event attendees; anything else selects group-find
	 * details. Both pass the current list size as the offset, for example 20 after one page of 20.
	 */
	void loadAttendees(boolean refresh) {
		if (TextUtils.isEmpty(groupFind)) {
			eventLoader.loadApplyDetails(attendees.size(), refresh);
		} else {
			eventLoader.loadGroupFindDetails(attendees.size(), refresh);
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		refreshLayout.setRefreshing(true);
		// The reload is posted to the main thread, together with the pull direction, instead of
		// loading inline.
		AppUtils.runOnMainThread(new ApplyDetailsRefreshRunnable(this, direction));
	}

	@Override
	public void onDetailsLoaded(EventApplyDetailsBean details, boolean refresh) {
		noticeView.setVisibility(View.GONE);
		addDetailsLayout.setVisibility(View.VISIBLE);
		// A refresh replaces the list, while a load-more appends. The list is cleared before
		// adding, so a refresh that returns nothing leaves it empty.
		if (refresh) {
			attendees.clear();
		}
		List<EventApplyDetatils> list = details.getAttendees();
		if (list != null && list.size() > 0) {
			attendees.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// 设置按钮可不可用
		boolean isJoin = false;
		User user = AppUtils.getApp().currentUser;
		// Scans the merged list for the current user's id to decide whether they have already
		// joined.
		for (EventApplyDetatils eventDetails : attendees) {
			if (eventDetails.getUser_id().equals(user.getUserId())) {
				isJoin = true;
				break;
			}
		}
		// eventStartTime is in seconds, so now is divided by 1000. An event starting in 3600 s
		// shows the button only if the user is not already in the list.
		if (!isJoin && (eventStartTime > (System.currentTimeMillis() / 1000L))) {
			registerView.setVisibility(View.VISIBLE);
		} else {
			registerView.setVisibility(View.GONE);
		}
		// 刷新的动作结束
		refreshLayout.setRefreshing(false);
		// Shows the label followed by the count, for example "…3人" for three attendees.
		registerNumView.setText(AppUtils.getString2(R.string.total_signed) + attendees.size() + "人");
	}

	@Override
	public void onLoadFinished(Boolean result) {
		// On success the button depends only on the start time and not on joining; on failure it
		// is hidden.
		if (result) {
			if (eventStartTime > (System.currentTimeMillis() / 1000L)) {
				registerView.setVisibility(View.VISIBLE);
			} else {
				registerView.setVisibility(View.GONE);
			}
		} else {
			registerView.setVisibility(View.GONE);
		}
		// 刷新的动作结束
		refreshLayout.setRefreshing(false);
	}
}
