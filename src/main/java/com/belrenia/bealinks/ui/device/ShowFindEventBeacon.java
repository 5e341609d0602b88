/*
 * Screen that lists the beacons attached to an event passed in the intent. When the current user
 * created the event, each beacon is looked up in the local database by uuid, major and minor id,
 * and the stored record replaces the event's copy where one is found. The resulting list is shown
 * through BeaconDeviceAdapter.
 */
package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BeaconDeviceAdapter;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示事件关联的beacon列表
 * 
 */
public class ShowFindEventBeacon extends BaseActivity {
	@ViewInject(R.id.event_find_beacons)
	private ListView beaconListView;
	private EventBean eventData;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		if( getIntent() != null ){
			eventData = (EventBean) getIntent().getSerializableExtra( "eventData" );
			// The lookup runs only when the event has a non-empty beacon list.
			if( eventData != null && eventData.beacons != null && eventData.beacons.size() != 0 ){
				// For a user other than the creator, the event's beacons are shown as they came.
				if( eventData.creator_id.equals( AppUtils.getApp().currentUser.getUserId() ) ){//如果是创建者
					List<BeaconInfo> beaconList = new ArrayList<BeaconInfo>();
					for( BeaconInfo bean : eventData.beacons ){
						BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(
								bean.uuid, bean.majorId, bean.minorId );
						if( beaconInfo != null ){
							beaconList.add( beaconInfo );
						}else{
							// A beacon not found in the database keeps its event entry, so the
							// list keeps its length and order.
							beaconList.add( bean );
						}
					}
					// Replaces the list on the event object itself, which is what initView shows.
					eventData.beacons = beaconList;
				}
			}
		}
		initView();
	}



	private void initView() {
		setContentView( R.layout.activity_find_event_beacons );
		getSupportActionBar().hide();
		ViewUtils.inject( this );
		((TextView) findViewById( R.id.tv_activity_title )).setText( AppUtils.getString2( R.string.see_find_beacons ) );
		// Requires eventData from the intent; the adapter receives the list as possibly rewritten
		// above.
		BeaconDeviceAdapter adapter = new BeaconDeviceAdapter( beaconListView, eventData.beacons );
		beaconListView.setAdapter( adapter );

	}

	@OnClick(R.id.ll_back)
	public void ll_back( View v ) {
		finish();
	}
}
