/*
 * Lets the user pick a recent contact or group to forward a chat message to. onCreate reads the
 * ChatMessage extra, registers for the transfer-finish broadcast and builds the list. Recent
 * friends load on a background pool task on the first onResume and on every pull-to-refresh. The
 * adapter reads the friendList field directly, so rows reflect whatever that list holds when the
 * view is redrawn. A tapped row goes through TransferItemClickListener and the showForwardDialog
 * confirmation, then openChat or openMucChat hands the message on with the "ismessagetransger"
 * flag.
 */
package com.belrenia.bealinks.ui.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.sortlist.SortKeyUtils;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.HtmlTextUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ViewHelper;
import com.belrenia.bealinks.view.ClearEditText;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息转发----选择转发人界面
 */
public class MessageTranferActivity extends Activity implements
		SwipyRefreshLayout.OnRefreshListener {
	// UI
	private ListView messageListView;
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until setContentView and inject have
	 * both run.
	 */
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	// 最近联系人排序列表
	List<SortModel<Friend>> friendList;
	// 搜索列表
	List<SortModel<Friend>> filteredList;
	// 最近联系人适配器
	MessageTransferAdapter adapter;
	// 聊天消息
	private ChatMessage chatMessage;
	// 标识是否需要刷新
	private boolean loadPending = true;
	private Context context;
	SwipyRefreshLayout refreshLayout;
	ClearEditText searchEdit;

	/**
	 * Created with the field so it is never null; it is registered in onCreate and unregistered in
	 * onDestroy, and MsgTransferContactsActivity.forwardToChat sends the action it listens for.
	 */
	private BroadcastReceiver receiver = new TransferFinishReceiver(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_message_tranfer);
		// Injection must follow setContentView, because the annotated views are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		context = this;
		// 获取聊天消息
		chatMessage = (ChatMessage) getIntent().getSerializableExtra(
				"chatMessage");
		// The action string must match the one broadcast in
		// MsgTransferContactsActivity.forwardToChat, or this screen is never told the forward
		// finished.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belrenia.bealinksmessageTransferfinish");
		registerReceiver(receiver, filter);
		// Runs after inject because initView writes to the injected titleView.
		initView();
	}

	/** 初始化视图 */
	private void initView() {
		titleView.setText(getString(R.string.select_contact));
		filteredList = new ArrayList<SortModel<Friend>>();
		friendList = new ArrayList<SortModel<Friend>>();
		searchEdit = (ClearEditText) findViewById(R.id.search_edit);
		// The watcher gets the activity itself, so it can use filteredList and friendList, both
		// created just above.
		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
		messageListView = (ListView) findViewById(R.id.lv_msg_content);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Rows come from the outer friendList, so after a load changes that list the adapter must
		// be notified before the ListView shows it.
		adapter = new MessageTransferAdapter(context);
		messageListView.setAdapter(adapter);
		messageListView.setOnItemClickListener(new TransferItemClickListener(
				this));

	}

	/**
	 * Names longer than 10 characters are cut to their first 10 plus "...", so a 14-character name
	 * shows as 10 characters and an ellipsis, and a 10-character name shows whole.
	 */
	final void showForwardDialog(Friend friend, boolean isGroup) {
		View view = AppUtils.inflateView(R.layout.message_transfer_view);
		ImageView avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
		TextView tv_message_tranfer_nickName = (TextView) view
				.findViewById(R.id.tv_message_tranfer_nickName);
		ImageLoadHelper.getInstance().displayImage(friend.getUserId(),
				avatar_img, true);
		String nickname = friend.getNickName();
		if (nickname.length() > 10) {
			tv_message_tranfer_nickName.setText(nickname.substring(0, 10)
					+ "...");
		} else {
			tv_message_tranfer_nickName.setText(nickname);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The confirm listener gets isGroup and the friend, so it can choose between openChat and
		// openMucChat; the null cancel listener just dismisses the dialog.
		builder.setTitle(AppUtils.getString2(R.string.confirm_forwarded_to))
				.setView(view)
				.setPositiveButton(AppUtils.getString2(R.string.sure),
						new TransferConfirmListener(this, isGroup,friend)
				).setNegativeButton(AppUtils.getString2(R.string.cancel), null)
				.create().show();
	}

	// 打开群聊窗口
	void openMucChat(final Friend friend) {
		// Unlike openChat, this finishes the picker right after starting the group chat.
		Intent intent = new Intent(MessageTranferActivity.this,
				MucChatActivity.class);
		intent.putExtra("chatMessage", chatMessage);
		intent.putExtra("userId", friend.getUserId());
		intent.putExtra("nickName", friend.getNickName());
		intent.putExtra("isGroupChat", true);
		// 标识是否是从消息转发页面跳转过来的
		intent.putExtra("ismessagetransger", true);
		startActivity(intent);
		finish();
	}

	// 打开聊天窗口
	final void openChat(final Friend friend) {
		// This screen is not finished here; it stays open until something else closes it.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatMessage", chatMessage);
		// 标识是否从消息转发页面跳转过来
		intent.putExtra("ismessagetransger", true);
		intent.putExtra("friend", friend);
		startActivity(intent);
	}

	/**
	 * 选择完人后返回界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 equals RESULT_CANCELED, which MsgTransferContactsActivity.cancelAndFinish sets after
		// forwarding, so a finished forward there also closes this screen when it was started for
		// a result.
		if (resultCode == 0) {
			finish();
		}
	}

	/** 加载最近联系人 */
	private void loadFriends() {
		// Loading runs off the main thread on the small pool, and the task gets this activity to
		// fill friendList.
		ThreadPoolHolder.getSmallPool().execute(new LoadNearlyFriendsTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before loading, so only the first resume loads; returning from
		// another screen does not reload, and later reloads come from pull-to-refresh.
		if (loadPending) {
			loadPending = false;
			loadFriends();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.txbtn_back)
	public void goBack(View view) {
		finish();
	}

	/**
	 * 设置排序用的字段
	 */
	final void setSortKeys(SortModel<Friend> sortModel) {
		// Entries with no data are left untouched; unlike the contacts screen, no sidebar count is
		// kept here.
		Friend friend = sortModel.getData();
		if (null != friend) {
			String showName = friend.getShowName();
			String sortLetter = SortKeyUtils.toPinyinLetters(showName);
			// If the pinyin letters came back as "zhang", sortLetter is "zhang" and the name is
			// "z"; an empty result puts "#" in all three fields, so such names group together.
			if (!TextUtils.isEmpty(sortLetter)) {
				String initial = Character.toString(sortLetter.charAt(0));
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

	/**
	 * 下拉刷新最新的聊天列表
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// The direction is ignored, so pulling from either edge reloads the same way.
		loadFriends();
	}

	/**
	 * 消息转发适配器
	 */
	public class MessageTransferAdapter extends SlideBaseAdapter {

		public MessageTransferAdapter(final Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(final int position) {
			// Returns the Friend inside the SortModel rather than the model itself.
			return friendList.get(position).getData();
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused; only new rows are built by createConvertView, which comes
			// from SlideBaseAdapter.
			if (view == null) {
				view = createConvertView(position);
			}
			final ImageView avatar = (ImageView) ViewHelper.findViewCached(
					view, R.id.avatar_img);
			final TextView unReadNum = (TextView) ViewHelper.findViewCached(
					view, R.id.num_tv);
			final TextView nickName = (TextView) ViewHelper.findViewCached(
					view, R.id.nick_name_tv);
			final TextView content = (TextView) ViewHelper.findViewCached(view,
					R.id.content_tv);
			final TextView time = (TextView) ViewHelper.findViewCached(view,
					R.id.time_tv);
			final TextView delete = (TextView) ViewHelper.findViewCached(view,
					R.id.delete_tv);

			final Friend friend = friendList.get(position).getData();
			// A roomFlag of 0 is drawn as a single contact and anything else as a room; ids "8888"
			// and "10001" get fixed icons instead of a loaded avatar.
			if (friend.getRoomFlag() == 0) {
				if (friend.getUserId().equals("8888")) {// 系统公告
					avatar.setImageResource(R.drawable.im_notice);
				} else if (friend.getUserId().equals("10001")) {// 新朋友
					avatar.setImageResource(R.drawable.im_new_friends);
				} else {
					// The default image is set before the async load, so a recycled row does not
					// keep showing the previous friend's avatar while loading.
					avatar.setImageResource(R.drawable.avatar_normal);
					ImageLoadHelper.getInstance().displayImage(
							friend.getUserId(), avatar, true);
				}
			} else {
				if (TextUtils.isEmpty(friend.getRoomCreateUserId()))
					avatar.setImageResource(R.drawable.avatar_normal); // 默认头像
				else {
					avatar.setImageResource(R.drawable.avatar_normal);

					// Room rows use the room creator's avatar; rows with no creator id keep the
					// default image.
					ImageLoadHelper.getInstance().displayImage(
							friend.getRoomCreateUserId(), avatar, true);
				}
			}

			nickName.setText(friend.getShowName());
			time.setText(DateFormatUtils.formatFriendlyTime(MessageTranferActivity.this,
					friend.getTimeSend()));

			if (friend.getType() == 1) {

				// Type 1 content has its HTML entities cleaned, "\n" turned into "\r\n", and is
				// then shortened by truncateHtmlText; other types show the raw content.
				content.setText(HtmlTextUtil.truncateHtmlText(StringUtil
						.cleanHtmlEntities(friend.getContent()).replaceAll(
								"\n", "\r\n"), true, 0.7f));
			} else {
				content.setText(friend.getContent());
			}

			// Counts of 0 or less hide the badge, 1 to 98 show the number, and 99 or more show
			// "99+", so 150 shows "99+" and 5 shows "5".
			if (friend.getUnReadNum() > 0) {
				if (friend.getUnReadNum() >= 99) {
					unReadNum.setText("99+");
				} else {
					unReadNum.setText(friend.getUnReadNum() + "");
				}
				unReadNum.setVisibility(View.VISIBLE);
			} else {
				unReadNum.setVisibility(View.GONE);

			}

			return view;
		}

		@Override
		public SlideListView.SlideMode getSlideModeInPosition(int position) {
			Friend friend = friendList.get(position).getData();
			// The two fixed entries cannot be slid open, so their delete back view is never shown.
			if (friend != null
					&& (friend.getUserId().equals("8888") || friend.getUserId()
							.equals("10001"))) {// 8888“系统公告”
				return SlideListView.SlideMode.NONE;
			}

			return super.getSlideModeInPosition(position);
		}

		@Override
		public int getFrontViewResourceId(int position) {
			return R.layout.row_nearly_message;
		}

		@Override
		public int getLeftBackViewResourceId(int position) {
			// 0 means no left back view, so rows can only slide to reveal the right-hand delete
			// layout.
			return 0;
		}

		@Override
		public int getRightBackViewResourceId(int position) {
			return R.layout.row_item_delete;
		}
	}
}
