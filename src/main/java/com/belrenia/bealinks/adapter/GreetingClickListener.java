/*
 * Reads the greeting typed in the dialog, has the adapter send an accept notice followed by the
 * friend request, then refreshes the list.
 */
package com.belrenia.bealinks.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belrenia.bealinks.bean.User;

class GreetingClickListener implements DialogInterface.OnClickListener {
	final EditText input;
	final ContactAdapter adapter;
	final User user;

	GreetingClickListener(ContactAdapter adapter, EditText input, User user) {
		this.adapter = adapter;
		this.input = input;
		this.user = user;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Because of the trim, a blank entry reaches sendFriendRequest as empty and gets the
		// default greeting.
		final String msgText = input.getText().toString().trim();
		adapter.sendFriendAcceptNotice(user);
		adapter.sendFriendRequest(msgText, user);
		adapter.notifyDataSetChanged();
	}
}
