/*
 * Shows the chat rooms near the user by combining rooms stored in the database with live beacon
 * scans. On creation it injects the views, fills the list from the database, and starts and binds
 * the beacon service. The activity listens in two ways: as a beacon-scan listener, and through a
 * broadcast receiver registered with the near-field room filter. Every scan is handed to a
 * background task on the shared pool. The first non-empty scan after each resume also tags the
 * listed rooms with the distance of their nearest beacon. onDestroy removes the listener,
 * unregisters the receiver and unbinds the service.
 */
package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.NearFieldRoomAdapter;
import com.belrenia.bealinks.beacon.BeaconService;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近聊天室
 * 
 * @ClassName: NearFieldRoomActitivty
 */
public class NearFieldRoomActitivty extends BaseActivity implements BeaconScanListener
{
	/** 列表控件 */
	@ViewInject(R.id.lv_near_field_room)
	private ListView roomList;

	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;

	/** 适配器adapter */
	private BaseListAdapter<NearFieldRoom> roomAdapter;

	/**
	 * Backing list for the adapter. loadRooms and onBeaconsFound clear and refill it.
	 */
	private List<NearFieldRoom> rooms;

	/** 后台服务 */
	BeaconService beaconService;

	/**
	 * Set once distances have been applied and reset in onResume. Only the first non-empty scan
	 * after each resume reloads rooms and distances. Later scans are only dispatched.
	 */
	boolean beaconsShown = false;

	/**
	 * Holds the result of bindService, so onDestroy unbinds only when the bind succeeded.
	 */
	private boolean serviceBound;

	private ServiceConnection serviceConnection = new NearFieldServiceConnection(this);

	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver roomsReceiver = new NearFieldRoomReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_field_room_actitivty);
		getSupportActionBar().hide();
		// Must run before initViews, which uses the injected titleView and roomList.
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews because it fills the rooms list and the adapter created there.
		loadRooms();
		startBeaconService();
	}

	/**
	 * 启动后台服务
	 */
	private void startBeaconService()
	{
		Intent service = new Intent(this, BeaconService.class);
		// A started service keeps running after this activity unbinds. The bind below happens
		// whether or not the service was already running.
		if (!KeyboardUtils.isServiceRunning(this, BeaconService.class.getCanonicalName()))
		{
			startService(service);
		}
		serviceBound = bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Ignores null or empty scans; otherwise the database work runs on the default pool instead of
	 * the calling thread.
	 */
	final synchronized void dispatchBeacons(List<BeaconInfo> objects)
	{
		if (objects == null || objects.size() == 0)
		{
			return;
		}
		ThreadPoolHolder.getDefaultPool().execute(new SyncNearFieldRoomsTask(this, objects));
	}

	private void initViews()
	{
		titleView.setText(R.string.near_field_room);
		rooms = new ArrayList<NearFieldRoom>();
		roomAdapter = new NearFieldRoomAdapter(roomList, rooms);
		roomList.setAdapter(roomAdapter);
		ListenerManager.getInstance().addBeaconListener(this);
		IntentFilter filter = BroadcastFilters.nearFieldRoomFilter();
		registerReceiver(roomsReceiver, filter);
	}

	/**
	 * Keeps a room if it is nearby, or if the user joined its chat view, or if the user quit it
	 * within 180 seconds. For example, with quitTime 1000 a room is kept at time 1150 (150 ≤ 180)
	 * and dropped at 1200. An empty database result returns early and leaves the list as it was.
	 */
	private synchronized void loadRooms()
	{
		List<NearFieldRoom> nearFieldRooms = NearFieldRoomDao.getInstance().getNearFieldRoom();
		if (nearFieldRooms == null || nearFieldRooms.size() == 0)
		{
			return;
		}
		rooms.clear();
		for (NearFieldRoom room : nearFieldRooms)
		{
			NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(room.getRoomJid());
			if (room.getIsNearby() == 1)
			{
				rooms.add(room);
			} else
			{
				if (room.getIsJoinChatView() == 0)
				{
					// Seconds, the unit quitTime is compared in.
					long currentTime = System.currentTimeMillis() / 1000;
					long quitTime = room.getQuitTime();
					// 3分钟内退出聊天室
					if (currentTime - quitTime <= 60 * 3)
					{
						rooms.add(room);
					}
				} else
				{
					rooms.add(room);
				}
			}
		}
		roomAdapter.setItems(rooms);
	}

	@Override
	public void onBeaconsFound(List<BeaconInfo> beacons)
	{
		// Every scan looks up the rooms of the beacons heard.
		dispatchBeacons(beacons);
		// The early exits leave beaconsShown false, so the next scan tries again.
		if (beacons == null||beacons.size() == 0||beaconsShown)
		{
			return;
		}
		// Cleared here so that an empty database result, which makes loadRooms return before its
		// own clear, leaves the list empty rather than stale.
		rooms.clear();
		loadRooms();
		if (rooms.size() == 0 )
		{
			return;
		}
		Map<String, String> distanceMap = buildRoomDistances(beacons);
		if (distanceMap.size() == 0)
		{
			return;
		}
		for (NearFieldRoom room : rooms)
		{
			// Rooms with no beacon heard in this scan keep their previous distance.
			if (distanceMap.containsKey(room.getRoomJid()))
			{
				room.setDistance(distanceMap.get(room.getRoomJid()));
			}
		}
		roomAdapter.notifyDataSetChanged();
		beaconsShown = true ;
	}

	/**
	 * Maps each room jid to the smallest distance among the scanned beacons linked to it, looked
	 * up by uuid, major and minor id. For example, a room linked to beacons at "3.2" and "1.5"
	 * maps to "1.5". Distances are compared as doubles but stored as the original strings. A value
	 * that does not parse throws NumberFormatException.
	 */
	private synchronized Map<String, String> buildRoomDistances(List<BeaconInfo> beacons)
	{
		Map<String, String> map = new HashMap<String, String>();
		for (BeaconInfo beacon : beacons)
		{
			List<String> roomJids = BeaconForNearFieldRoomDao.getInstance().getRoomJids(beacon.uuid,
					beacon.majorId, beacon.minorId);
			if (roomJids == null || roomJids.size() == 0)
			{
				continue;
			}
			for (String jid : roomJids)
			{
				if (map.containsKey(jid))
				{
					String distance = map.get(jid);
					if (Double.parseDouble(distance) > Double.parseDouble(beacon.distance))
					{
						distance = beacon.distance;
					}
					map.put(jid, distance);
				} else
				{
					map.put(jid, beacon.distance);
				}
			}
		}
		return map;
	}

	@Override
	public void onBeaconsLost(List<BeaconInfo> variousBeacons)
	{

	}

	@Override
	public void onBeaconsUpdated(List<BeaconInfo> beacons)
	{

	}

	@Override
	public void onScanFinished()
	{
	}

	@OnClick(R.id.iv_back)
	public void goBack(View view)
	{
		finish();
	}
	
	@Override
	protected void onResume()
	{
		// Reset so the first scan after returning to the screen refreshes distances.
		beaconsShown = false ;
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Removed first so no scan callback arrives while the rest is torn down.
		ListenerManager.getInstance().removeBeaconListener(this);
		if (roomsReceiver != null)
		{
			unregisterReceiver(roomsReceiver);
		}
		if (serviceBound && serviceConnection != null)
		{
			unbindService(serviceConnection);
			// Nulled so the unbind branch cannot run a second time.
			serviceConnection = null;
		}
		super.onDestroy();
	}
}
