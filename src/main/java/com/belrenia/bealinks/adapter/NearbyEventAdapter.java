/*
 * Lists nearby events and picks the row holder from the event type fixed at construction. A tap
 * opens the detail screen unless the event's party_state is 1.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.HistoryEventHolder;
import com.belrenia.bealinks.holder.NearbyRecommendHolder;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 附近总体模式的活动
 */
public class NearbyEventAdapter extends BaseListAdapter<EventBean> {
	/** 活动类别，决定使用哪种条目样式 */
	private int eventType;

	public NearbyEventAdapter(AbsListView listView, List<EventBean> items, int eventType) {
		super(listView, items);
		this.eventType = eventType;
	}

	@Override
	protected BaseViewHolder<EventBean> createViewHolder(int position, ViewGroup parent) {
		AppLogger.debug("附近的活动----->" + position);
		BaseViewHolder<EventBean> holder = null;
		// Types 0, 1, 2 and 5 use HistoryEventHolder, while 3 and 4 use NearbyRecommendHolder; any
		// other type returns null. The type is also passed on to the holder.
		switch (eventType) {
		case 0:
			holder = new HistoryEventHolder(parent, eventType);
			break;

		case 1:
			holder = new HistoryEventHolder(parent, eventType);
			break;

		case 2:
			holder = new HistoryEventHolder(parent, eventType);
			break;

		case 3:
			holder = new NearbyRecommendHolder(parent, eventType);
			break;

		case 4:
			holder = new NearbyRecommendHolder(parent, eventType);
			break;
		case 5:
			holder = new HistoryEventHolder(parent, eventType);
			break;

		}
		return holder;
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A null list or a null entry makes the tap do nothing. A party_state of 1 also opens
		// nothing; any other value sends the event id as eventId.
		if (items != null && items.get(position) != null) {
			if(items.get(position).party_state!=1){
				Intent intent = new Intent(AppUtils.getApp(), OrdinaryEventInfoActivity.class);
				intent.putExtra("eventId", items.get(position).id);
				AppUtils.startActivity2(intent);
			}
			
		}
	}

}
