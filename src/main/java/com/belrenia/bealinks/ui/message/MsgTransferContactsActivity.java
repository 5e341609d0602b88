/*
 * Lists all friends as a letter-sorted contact picker with a sidebar index, either to forward a
 * chat message or to hand back a beacon for the chosen friend. onCreate reads "isWhereJump" and
 * "actionData", and initView reads the message and wires the list, sidebar and refresh. Each
 * onResume starts LoadAllFriendsTask on the small pool; setSortKeys also counts each entry's
 * initial on the sideBar. Choosing a contact goes through ContactItemClickListener and
 * showConfirmDialog, then forwardToChat or returnBeaconResult ends the screen with RESULT_CANCELED
 * or RESULT_OK.
 */
package com.belrenia.bealinks.ui.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.SortedFriendAdapter;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.sortlist.SideBar;
import com.belrenia.bealinks.sortlist.SortKeyUtils;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.sortlist.SortModelComparator;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MsgTransferContactsActivity extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener {
	/** 标题栏 */
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView; // 页面标题
	// 好友列表
	ArrayList<SortModel<Friend>> friendList;
	SortModelComparator<Friend> sortHelper;
	// 适配器
	SortedFriendAdapter friendAdapter;
	@ViewInject(R.id.swipyrefreshlayout)
	SwipyRefreshLayout refreshLayout;
	@ViewInject(R.id.tv_dialog)
	private TextView dialogView;
	@ViewInject(R.id.sidebar)
	SideBar sideBar;
	@ViewInject(R.id.lv_friend)
	ListView friendListView;
	/**
	 * Built during field setup on the main thread, so work posted to it runs on the main thread.
	 */
	Handler handler = new Handler();
	String currentUserId;
	private ChatMessage chatMessage;
	/**
	 * Defaults to 0 when the starting intent carries no "isWhereJump" extra.
	 */
	int jumpType;
	private BeaconActionBean actionData;
	/** 进度 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_transfer_contacts);
		ViewUtils.inject(this);
		getSupportActionBar().hide();
		if (getIntent() != null) {
			jumpType = getIntent().getIntExtra("isWhereJump", 0);
			actionData = (BeaconActionBean) getIntent().getSerializableExtra(
					"actionData");
		}
		initView();
	}

	/** 初始化视图 */
	private void initView() {
		titleView.setText(getString(R.string.select_contacts));
		// Read here rather than in onCreate; it is null when the screen is opened only to pick a
		// beacon.
		chatMessage = (ChatMessage) getIntent().getSerializableExtra(
				"chatMessage");
		friendList = new ArrayList<SortModel<Friend>>();
		sortHelper = new SortModelComparator<Friend>();
		// Requires the application to already hold a current user, since getUserId is called on it
		// directly.
		currentUserId = AppUtils.getApp().currentUser.getUserId();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The sidebar shows the touched letter in dialogView, and the letter listener gets this
		// activity to move the list.
		sideBar.setTextView(dialogView);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(
				this));
		// The adapter is given the friendList field itself, the list the loading task works with.
		friendAdapter = new SortedFriendAdapter(context, friendList);
		friendListView.setAdapter(friendAdapter);
		friendListView.setOnItemClickListener(new ContactItemClickListener(this));
		// 进度框
		progressDialog = ProgressDialogUtil.createProgressDialog(context, null,
				getString(R.string.please_wait));
	}

	/**
	 * 弹出转发确认对话框
	 */
	void showConfirmDialog(Friend friend) {
		View view = AppUtils.inflateView(R.layout.message_transfer_view);
		ImageView avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
		TextView tv_message_tranfer_nickName = (TextView) view
				.findViewById(R.id.tv_message_tranfer_nickName);
		ImageLoadHelper.getInstance().displayImage(friend.getUserId(),
				avatar_img, true);
		String nickname = friend.getNickName();
		// Same 10-character cut as the forward screen: longer names show their first 10 characters
		// plus "...".
		if (nickname.length() > 10) {
			tv_message_tranfer_nickName.setText(nickname.substring(0, 10)
					+ "...");
		} else {
			tv_message_tranfer_nickName.setText(nickname);
		}
		new AlertDialog.Builder(context)
				.setTitle(AppUtils.getString2(R.string.confirm_forwarded_to))
				.setView(view)
				.setPositiveButton(AppUtils.getString2(R.string.sure),
						new ContactConfirmListener(this, friend))
				.setNegativeButton(AppUtils.getString2(R.string.cancel), null)
				.create().show();
	}

	/**
	 * 进行选择好友完成返回操作
	 */
	void returnBeaconResult(final Friend friend) {// 返回添加beacon
		// This expects a beacon stored for the friend's id; if none is found, nothing is
		// returned and the screen stays open.
		BeaconForUser beaconForUser = BeaconForUserDao.getInstance().getBeacon(
				friend.getUserId());
		if (beaconForUser == null) {
			return;
		}
		// Copies the stored beacon's uuid, major and minor ids into the actionData received in the
		// intent, which is then returned with RESULT_OK.
		actionData.setUuid(beaconForUser.getUuid());
		actionData.setMajorId(beaconForUser.getMajorId());
		actionData.setMinorId(beaconForUser.getMinorId());
		// 设置返回数据
		Intent intent = new Intent();
		intent.putExtra("actionData", actionData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 转发完成
	 */
	private void cancelAndFinish() {
		// RESULT_CANCELED is 0, which MessageTranferActivity.onActivityResult treats as its cue to
		// finish as well.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 进行转发操作
	 */
	final void forwardToChat(final Friend friend) {// 转发消息
		// 发送转发完成广播
		sendBroadcast(new Intent("com.belrenia.bealinksmessageTransferfinish"));
		// The broadcast above goes first so a listening MessageTranferActivity can close; the chat
		// starts before this screen finishes with a cancelled result.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatMessage", chatMessage);
		// 标识是否从消息转发页面跳转过来
		intent.putExtra("ismessagetransger", true);
		intent.putExtra("friend", friend);
		startActivity(intent);
		cancelAndFinish();
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.txbtn_back)
	public void goBack(View view) {
		finish();
	}

	/** 加载联系人 */
	final void loadContacts() {
		// Runs on the small pool, not the main thread; the task gets this activity so it can call
		// setSortKeys and fill friendList.
		ThreadPoolHolder.getSmallPool().execute(new LoadAllFriendsTask(this));
	}

	/**
	 * 设置排序用的字段
	 */
	final void setSortKeys(SortModel<Friend> sortModel) {
		Friend friend = sortModel.getData();
		if (null != friend) {
			String showName = friend.getShowName();
			String sortLetter = SortKeyUtils.toPinyinLetters(showName);
			if (!TextUtils.isEmpty(sortLetter)) {
				String initial = Character.toString(sortLetter.charAt(0));
				// Only entries with a pinyin initial are counted on the sidebar; "#" entries are
				// not.
				sideBar.incrementCount(initial);
				sortModel.setSortLetter(sortLetter);
				sortModel.setName(initial);
				sortModel.setPinyin(SortKeyUtils.toFirstLetters(showName));
			} else {
				sortModel.setSortLetter("#");
				sortModel.setName("#");
				sortModel.setPinyin("#");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the forward screen, contacts are reloaded on every resume.
		loadContacts();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// The refresh is handed to the main thread with its direction, so RefreshTopTask can touch
		// views.
		AppUtils.runOnMainThread(new RefreshTopTask(this, direction));
	}
}
