/*
 * Lists contact entries and turns row actions into Android intents or friend requests. Tapping a
 * row opens a profile, but only for entries marked as users, and sharing opens the SMS app with a
 * download notice. Adding a contact builds a User and shows a greeting dialog;
 * GreetingClickListener then calls back into sendFriendAcceptNotice and sendFriendRequest. Both
 * senders need a CoreService set through setCoreService. Without one, the messages are built and
 * the request is still stored, but nothing is sent.
 */
package com.belrenia.bealinks.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.ContactInfoHolder;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.xmpp.CoreService;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<ContactInfoBean> implements ContactInfoHolder.ContactActionListener {
	private Activity activity;
	/**
	 * This is set after construction and stays null until setCoreService is called; while it is
	 * null, the send methods skip delivery.
	 */
	private CoreService coreService;

	public ContactAdapter(Activity activity, AbsListView listView, List<ContactInfoBean> items) {
		super(listView, items);
		this.activity = activity;
	}

	public void setCoreService(CoreService coreService) {
		this.coreService = coreService;
	}

	@Override
	protected BaseViewHolder<ContactInfoBean> createViewHolder(int position, ViewGroup parent) {
		// The adapter itself is passed as the holder's ContactActionListener, so share and add
		// taps on a row reach onShareContact and onAddContact.
		return new ContactInfoHolder(this, parent);
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ContactInfoBean contactInfoBean = items.get(position);
		// Entries that are not users are ignored; for users the numeric id goes out as the userId
		// extra.
		if (contactInfoBean.isUser) {
			Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
			intent.putExtra("userId", contactInfoBean.id);
			AppUtils.startActivity2(intent);
		}
	}

	@Override
	public void onShareContact(ContactInfoBean contactInfo) {
		sendSms(contactInfo.telephone, AppConstants.downloadNotice);
	}

	public void sendSms(String phone, String content) {
		// Numbers that fail the global-number check are dropped silently, so no SMS screen opens
		// for them.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
			smsIntent.putExtra("sms_body", content);
			AppUtils.startActivity2(smsIntent);
		}
	}

	@Override
	public void onAddContact(ContactInfoBean contactInfo) {
		User user = new User();
		user.setNickName(contactInfo.nickname);
		user.setUserId(String.valueOf(contactInfo.id));
		// Only the nickname, the id as a string and a country id of 0 are filled in; the rest of
		// the User keeps its defaults.
		user.setCountryId(0);

		showGreetingDialog(user);
	}

	public void showGreetingDialog(final User user) {
		final EditText input = new EditText(activity);
		input.setMaxLines(2);
		input.setLines(2);
		input.setHint(R.string.say_hello_dialog_hint);
		int maxLength = 20;
		// The filter caps the greeting at 20 characters while typing, and the field shows two
		// lines.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		new AlertDialog.Builder(activity).setTitle(R.string.say_hello_dialog_title).setView(input)
				.setPositiveButton(activity.getString(R.string.sure), new GreetingClickListener(this, input, user))
				.setNegativeButton(activity.getString(R.string.cancel), null).create().show();
	}

	void sendFriendRequest(String text, final User friend) {
		if (TextUtils.isEmpty(text)) {
			// An empty greeting, including one that was only whitespace before the caller trimmed
			// it, falls back to the default greeting string.
			text = activity.getString(R.string.say_hello_default);
		}
		NewFriendMessage msg = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
				500, text, friend);
		// The message is stored locally before sending, so it is recorded even when coreService is
		// null and nothing goes out.
		NewFriendDao.getInstance().createOrUpdateNewFriend(msg);

		if (coreService != null) {
			coreService.sendNewFriendMessage(friend.getUserId(), msg);
			AppLogger.debug("发送成功");
		}
	}

	void sendFriendAcceptNotice(final User friend) {
		final NewFriendMessage msg = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
				503, null, friend);
		if (coreService != null) {
			coreService.sendNewFriendMessage(friend.getUserId(), msg);
		}
	}
}
