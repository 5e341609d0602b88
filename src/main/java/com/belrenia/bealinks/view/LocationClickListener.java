/*
 * Shows a location message on BaiduMapActivity. It passes location_x as "latitude", location_y as
 * "longitude", and as "userName" the sender's name and the message content joined by a carriage
 * return and line feed.
 */
package com.belrenia.bealinks.view;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.ui.circle.BaiduMapActivity;

class LocationClickListener implements View.OnClickListener {
	final ChatContentView.ChatContentAdapter adapter;
	final ChatMessage message;

	LocationClickListener(ChatContentView.ChatContentAdapter adapter,ChatMessage message){
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.chatContentView.context, BaiduMapActivity.class);
		intent.putExtra("latitude", message.getLocation_x());
		intent.putExtra("longitude", message.getLocation_y());
		intent.putExtra("userName", message.getFromUserName() + "\r\n" + message.getContent());
		adapter.chatContentView.context.startActivity(intent);

	}
}
