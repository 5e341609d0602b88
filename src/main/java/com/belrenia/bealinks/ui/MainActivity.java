package com.belrenia.bealinks.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.broadcast.LanguageChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.cardcast.FriendFragment;
import com.belrenia.bealinks.ui.event.EventFragment;
import com.belrenia.bealinks.ui.me.MeFragment;
import com.belrenia.bealinks.ui.message.MessageFragment;
import com.belrenia.bealinks.ui.nearby.NearbyFragment;
import com.belrenia.bealinks.ui.rocking.RockingFragment;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.BeaconAdvertiser;
import com.belrenia.bealinks.xmpp.CoreService;

import java.util.List;

/**
 * The main screen: one tab per part of the app, the Messages tab with the number of unread
 * messages. It logs the user in to the chat service and keeps it bound while it lives, and starts
 * the beacon service with the session, and the user's own beacon advertising from this phone.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = {R.id.tab_nearby, R.id.tab_event, R.id.tab_message, R.id.tab_friend,
			R.id.tab_rocking, R.id.tab_me};
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private Fragment shownFragment;
	CoreService coreService;
	private final MainServiceConnection connection = new MainServiceConnection(this);
	private final LanguageChangeReceiver langReceiver = new LanguageChangeReceiver(this);
	private TextView msgNumText;
	/**
	 * Unread messages of all conversations, shown on the Messages tab; the conversations tell it
	 * what they add and take off (FriendChangeBroadcaster.sendMsgNumUpdate).
	 */
	private int msgNum;
	private final BroadcastReceiver msgNumReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// operation 0 adds count, 1 takes it off
			int count = intent.getIntExtra("count", 0);
			msgNum = Math.max(0, intent.getIntExtra("operation", 0) == 0 ? msgNum + count : msgNum - count);
			showMsgNum();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.tab_nearby);

		User user = AppUtils.getApp().currentUser;
		msgNumText = (TextView) findViewById(R.id.main_msg_num);
		List<Friend> conversations = FriendDao.getInstance().getNearlyFriendMsg(user.getUserId());
		if (conversations != null) {
			for (Friend friend : conversations) {
				msgNum += friend.getUnReadNum();
			}
		}
		showMsgNum();
		registerReceiver(msgNumReceiver, new IntentFilter("com.belrenia.bealinks.intent.action.msg_num_update"));
		startService(CoreService.createIntent(this, user.getUserId(), user.getPassword(), user.getNickName()));
		bindService(CoreService.getLaunchIntent(), connection, Context.BIND_AUTO_CREATE);
		startService(new Intent(this, BeaconService.class));
		registerReceiver(langReceiver, LanguageChangeBroadcaster.langChangeFilter());
		BeaconInfo beacon = user.getBeacon();
		if (beacon != null && !TextUtils.isEmpty(beacon.uuid) && !TextUtils.isEmpty(beacon.majorId) && !TextUtils.isEmpty(beacon.minorId)) {
			BeaconAdvertiser.getInstance().startAdvertising(beacon.uuid, Integer.parseInt(beacon.majorId), Integer.parseInt(beacon.minorId));
		}
	}

	private void showMsgNum() {
		msgNumText.setText(msgNum >= 99 ? "99+" : String.valueOf(msgNum));
		msgNumText.setVisibility(msgNum > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shownFragment != null) {
			transaction.hide(shownFragment);
		}
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		shownFragment = fragments[index];
		transaction.commit();
	}

	private static Fragment createTab(int index) {
		switch (index) {
			case 0:
				return new NearbyFragment();
			case 1:
				return new EventFragment();
			case 2:
				return new MessageFragment();
			case 3:
				return new FriendFragment();
			case 4:
				return new RockingFragment();
			default:
				return new MeFragment();
		}
	}

	/**
	 * Sends a friend notice (follow, unfollow, delete, blacklist...) that a tab has stored.
	 */
	public void onNewFriendMessage(String userId, NewFriendMessage message) {
		if (coreService != null) {
			coreService.sendNewFriendMessage(userId, message);
		}
	}

	/**
	 * A conversation changed outside the chat service: the message tab reloads its list and counts.
	 */
	public void onMessageReceived(String userId) {
		FriendChangeBroadcaster.sendMsgUiUpdate(this);
	}

	/**
	 * The Rocking tab's JS bridge starts its screens from this activity: their results go on to the tab.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragments[4] != null) {
			fragments[4].onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgNumReceiver);
		unbindService(connection);
		unregisterReceiver(langReceiver);
		super.onDestroy();
	}
}
