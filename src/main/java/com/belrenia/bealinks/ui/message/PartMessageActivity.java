/*
 * Shows the current user's interaction messages. On creation it injects the views, sets the title,
 * marks these messages read and attaches the adapter to an empty list. PartMessageLoadTask fills
 * the list on a new thread each time the screen resumes.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.PartyMessageAdapter;
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.PartMessageDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息列表
 * 
 */
public class PartMessageActivity extends BaseActivity
{
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;

	@ViewInject(R.id.party_message_list)
	private ListView messageList;

	List<PartyMessage> messages;

	BaseListAdapter<PartyMessage> adapter;

	private ProgressDialog progressDialog;

	String userId;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_message);
		getSupportActionBar().hide();
		// Must run before initViews, which uses the injected views.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews()
	{
		titleView.setText(AppUtils.getString2(R.string.party_message));
		messages = new ArrayList<PartyMessage>();
		progressDialog = ProgressDialogUtil.createProgressDialog(this, null,
				getString(R.string.please_wait));
		userId = AppUtils.getApp().currentUser.getUserId();
		// Marks the user's messages under id "10011" and all party messages read on opening.
		FriendDao.getInstance().markUserMessageRead(userId, "10011");
		PartMessageDao.getInstance().markPartyMessageRead(userId);
		adapter = new PartyMessageAdapter(messageList, messages);
		messageList.setAdapter(adapter);
	}

	@OnClick(R.id.iv_back)
	public void goBack(View view)
	{
		finish();
	}

	@Override
	protected void onResume()
	{
		// Starts a reload on every resume, including the first after onCreate.
		loadMessages();
		super.onResume();
	}

	private void loadMessages()
	{
		// Runs on its own thread, keeping database reads off the main thread.
		new Thread(new PartMessageLoadTask(this)).start();
	}
}
