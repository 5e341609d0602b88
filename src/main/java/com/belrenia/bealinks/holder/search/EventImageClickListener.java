/*
 * Opens ImageDetailsActivity when an event thumbnail is tapped. It passes the tapped index as
 * image_position and the event's whole images list as image_datas, so the detail screen can start
 * at that picture. The entries are sent as stored, without the base URL that EventViewHolder
 * prepends for display.
 */
package com.belrenia.bealinks.holder.search;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class EventImageClickListener implements View.OnClickListener {
    final EventViewHolder holder;
    final int position;
    final EventBean bean;

    EventImageClickListener(EventViewHolder eventViewHolder, int i, EventBean data) {
        this.holder = eventViewHolder;
        this.position = i;
        this.bean = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", position);
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) bean.images);
        AppUtils.startActivity2(intent);
    }
}
