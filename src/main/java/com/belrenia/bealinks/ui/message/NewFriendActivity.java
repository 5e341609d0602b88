/*
 * Lists the friend requests of the current user in a pull-to-refresh list and lets the user accept
 * or follow each sender. On creation it marks the related messages read, registers as a new-friend
 * listener and binds the core service. The list is reloaded on a fresh thread by NewFriendLoadTask
 * on every resume, on every pull and whenever a new-friend message arrives. Accept and follow come
 * back from the adapter through NewFriendCallback. They post network requests carrying the access
 * token and the sender's user id, and dedicated listener classes receive the results.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.NewFriendAdapter;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.NewFriendListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendActivity extends BaseActivity implements NewFriendListener,
		SwipyRefreshLayout.OnRefreshListener
{
	/**
	 * Created while the activity is constructed on the main thread, so it is tied to that thread's
	 * looper.
	 */
	Handler handler = new Handler();

	SwipyRefreshLayout refreshLayout;

	private ListView messageList;

	NewFriendAdapter adapter;

	/**
	 * Indexed by list position in acceptFriend and followUser, so positions must be within its
	 * size.
	 */
	List<NewFriendMessage> messages;

	ProgressDialog progressDialog;

	String userId;

	private boolean serviceBound;

	CoreService coreService;

	private ServiceConnection serviceConnection = new NewFriendServiceConnection(this);

	/**
	 * Passed to the adapter so item actions call back into this activity.
	 */
	private NewFriendAdapter.NewFriendListener itemListener = new NewFriendCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pullrefresh_list);
		// initViews finds its views by id, so this mainly binds the @OnClick back handler.
		ViewUtils.inject(this);
		messages = new ArrayList<NewFriendMessage>();
		progressDialog = ProgressDialogUtil.createProgressDialog(this, null,
				getString(R.string.please_wait));
		// Read once. It requires a logged-in current user.
		userId = AppUtils.getApp().currentUser.getUserId();
		initViews();
		ListenerManager.getInstance().addNewFriendListener(this);
		serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection,
				Context.BIND_AUTO_CREATE);
		// Clears unread state on opening: the user's messages under id "10001" and all new-friend
		// records.
		FriendDao.getInstance().markUserMessageRead(userId, "10001");
		NewFriendDao.getInstance().markNewFriendRead(userId);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ListenerManager.getInstance().removeNewFriendListener(this);
		// Unbinds only if bindService succeeded.
		if (serviceBound)
		{
			unbindService(serviceConnection);
		}
	}

	@OnClick(R.id.iv_back)
	public void goBack(View view)
	{
		finish();
	}

	private void initViews()
	{
		getSupportActionBar().hide();
		messageList = (ListView) findViewById(R.id.lv_msg_content);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		adapter = new NewFriendAdapter(this, messages, itemListener);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new NewFriendItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on every resume so changes made on other screens show here.
		loadMessages();
	}

	private void loadMessages()
	{
		// Each call starts its own thread, keeping database reads off the main thread.
		new Thread(new NewFriendLoadTask(this)).start();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction)
	{
		loadMessages();
	}

	@Override
	public boolean handleNewFriend(NewFriendMessage message)
	{
		// Any incoming new-friend message triggers a full reload rather than inserting that
		// message.
		loadMessages();
		return true;
	}

	@Override
	public void onNewFriendMessage(String type, NewFriendMessage friend, int from)
	{

	}

	void acceptFriend(int position)
	{
		// Takes the position in the adapter's list. It must refer to an existing message.
		NewFriendMessage friend = messages.get(position);
		ProgressDialogUtil.showDialog(progressDialog);
		ProgressDialogUtil.dismissDialog(progressDialog);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", AppUtils.getApp().accessToken);
		params.put("toUserId", friend.getUserId());
		// The response is parsed as BeaconForUser. AddFriendResponseListener gets the friend and
		// its position so it can update that row.
		addRequest(new StringJsonObjectRequest(config.acceptFriend,
				new NewFriendDataErrorListener(this), new AddFriendResponseListener(this, friend,
						position), BeaconForUser.class, params));
	}

	public Map<String, Object> requestParams = new HashMap<String, Object>();

	/**
	 * 关注
	 */
	final void followUser(int position)
	{
		NewFriendMessage friend = messages.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", AppUtils.getApp().accessToken);
		params.put("toUserId", friend.getUserId());
		// The dialog is shown before the request is queued.
		ProgressDialogUtil.showDialog(progressDialog);
		addRequest(new StringJsonObjectRequest(config.followUser, new  NewFriendRequestErrorListener(this),
				new RemoveBlacklistListener(this, friend), 
				AttentionUser.class, params));
	}

}
