/*
 * On opening, shows the event-list layout with a hidden action bar and binds to CoreService while
 * the screen is alive. It also marks as read the current user's messages for one fixed id through
 * FriendDao, and their new-friend messages through NewFriendDao. The binding result is kept so
 * onDestroy only unbinds a service that was bound.
 */
package com.belrenia.bealinks.ui.event;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class EventMessageActivity extends BaseActivity {
	private String userId;
	private ProgressDialog progressDialog;
	private List<NewFriendMessage> messages;
	// 指示是否处于绑定的状态
	private boolean bound;
	CoreService coreService;
	private ServiceConnection serviceConnection = new MessageServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_event_list);
		ViewUtils.inject(this);
		messages = new ArrayList<NewFriendMessage>();
		progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
		// Requires a logged-in current user; the id is used for both read-marking calls below.
		userId = AppUtils.getApp().currentUser.getUserId();
		initView();
		bound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);

		// Both read-marks run on each creation of this screen, after the bind request.
		FriendDao.getInstance().markUserMessageRead(userId, "10011");
		NewFriendDao.getInstance().markNewFriendRead(userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding without a successful bind would throw, hence the check on bound.
		if (bound) {
			unbindService(serviceConnection);
		}
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		this.finish();
	}

	private void initView() {
		getSupportActionBar().hide();
	}
}
