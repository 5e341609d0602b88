/*
 * Opens the event screen for a chat message whose content is a JSON object. The object's "id"
 * string becomes the "eventId" extra.
 */
package com.belrenia.bealinks.view;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

class EventLinkClickListener implements View.OnClickListener {

    final ChatMessage message;
    final ChatContentView.ChatContentAdapter holder;

    EventLinkClickListener(ChatContentView.ChatContentAdapter holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The content is parsed on each click, not when the listener is built, and it must be a
        // JSON object holding "id".
        JSONObject json = JSON.parseObject(message.getContent());
        Intent intent = new Intent(AppUtils.getApp(),
                GroupFindEventInfoActivity.class);
        intent.putExtra("eventId", json.getString("id"));
        AppUtils.startActivity2(intent);
    }
}
