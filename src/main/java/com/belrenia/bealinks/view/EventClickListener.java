/*
 * Opens the event details screen for a chat message whose content is a JSON object, passing that
 * object's "id" string as the "eventId" extra.
 */
package com.belrenia.bealinks.view;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

class EventClickListener implements View.OnClickListener {
	final ChatContentView.ChatContentAdapter adapter;
	final ChatMessage message;
	EventClickListener(ChatContentView.ChatContentAdapter adapter,ChatMessage message){
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		JSONObject jsonObject = JSON.parseObject(message.getContent());
		// The intent is built on the application object from AppUtils rather than the chat view's
		// context, and is started through AppUtils.startActivity2.
		Intent intent =new Intent(AppUtils.getApp(),OrdinaryEventInfoActivity.class);
		intent.putExtra("eventId",jsonObject.getString("id"));
		AppUtils.startActivity2(intent);
	}
	
}
