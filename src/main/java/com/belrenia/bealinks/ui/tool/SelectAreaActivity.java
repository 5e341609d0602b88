package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.db.dao.AreasDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 * <p/>
 * Lists the areas under area_parent_id (of level area_type); an area with sub-areas opens the next
 * level until level area_deep. The first level also offers the city the user is located in. The
 * pick comes back with country_id, province_id, city_id, county_id and their *_name, as far as
 * the picked area reaches.
 */
public class SelectAreaActivity extends BaseActivity {

	/**
	 * Time allowed for a location fix before the current-area row says locating failed.
	 */
	private static final long LOCATION_TIMEOUT_MS = 5000L;

	/**
	 * Current-area row: 0 locating, 1 locating failed (a tap tries again), 2 located.
	 */
	int currentAreaState;
	/**
	 * Deepest area level that may be opened.
	 */
	int areaDeep;
	private int areaType;
	private int parentId;
	private List<AreaItem> items = new ArrayList<AreaItem>();
	private AreaItem currentAreaItem;
	BaseAdapter adapter = new AreaAdapter();
	private Runnable locationTimeout = new NotifyAdapterRunnable(this);
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppUtils.getMainHandler().removeCallbacks(locationTimeout);
			showCurrentArea();
		}
	};
	private boolean receiverRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		areaType = getIntent().getIntExtra("area_type", 2);
		parentId = getIntent().getIntExtra("area_parent_id", Area.getDefaultCountyId());
		areaDeep = getIntent().getIntExtra("area_deep", 4);
		getSupportActionBar().setTitle(R.string.area_select_title);

		if (hasCurrentAreaItem()) {
			items.add(new AreaItem(1, null, getString(R.string.area_current_location)));
			currentAreaItem = new AreaItem(2, null, null);
			items.add(currentAreaItem);
			items.add(new AreaItem(1, null, getString(R.string.area_all)));
		}
		for (Area area : loadAreas(parentId)) {
			items.add(new AreaItem(0, area, area.getName()));
		}

		ListView listView = (ListView) findViewById(R.id.lv_result);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AreaItemClickListener(this));

		if (hasCurrentAreaItem()) {
			registerReceiver(locationReceiver, new IntentFilter("com.belrenia.bealinks.action.location_update"));
			receiverRegistered = true;
			if (AppUtils.getApp().getLocationHelper().isLocated()) {
				showCurrentArea();
			} else {
				onCurrentAreaItemClick();
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.getMainHandler().removeCallbacks(locationTimeout);
		if (receiverRegistered) {
			unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Only the first level, the provinces, offers the located city.
	 */
	final boolean hasCurrentAreaItem() {
		return areaType == 2;
	}

	/**
	 * Locates again; without a fix within LOCATION_TIMEOUT_MS the row says locating failed.
	 */
	final void onCurrentAreaItemClick() {
		currentAreaState = 0;
		adapter.notifyDataSetChanged();
		AppUtils.getApp().getLocationHelper().startLocation();
		AppUtils.getMainHandler().removeCallbacks(locationTimeout);
		AppUtils.getMainHandler().postDelayed(locationTimeout, LOCATION_TIMEOUT_MS);
	}

	/**
	 * The located city, when the area table knows it.
	 */
	private void showCurrentArea() {
		Area city = Area.getDefaultCity();
		currentAreaItem.area = city;
		currentAreaState = city == null ? 1 : 2;
		adapter.notifyDataSetChanged();
	}

	private List<Area> loadAreas(int parent) {
		try {
			return AreasDao.getInstance().dao.queryBuilder().orderBy("id", true).where().eq("parent_id", parent).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new ArrayList<Area>();
	}

	/**
	 * Returns the picked area together with every area above it.
	 */
	final void finishWithArea(Area area) {
		Intent data = new Intent();
		Area level = area;
		while (level != null) {
			putArea(data, level);
			level = parentOf(level);
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private void putArea(Intent data, Area area) {
		String key;
		switch (area.getType()) {
			case 1:
				key = "country";
				break;
			case 2:
				key = "province";
				break;
			case 3:
				key = "city";
				break;
			default:
				key = "county";
				break;
		}
		data.putExtra(key + "_id", area.getId());
		data.putExtra(key + "_name", area.getName());
	}

	/**
	 * The area one level up, read from the parent_id column of the area table; null at the top.
	 */
	private Area parentOf(Area area) {
		if (area.getType() <= 1) {
			return null;
		}
		try {
			String[] row = AreasDao.getInstance().dao
					.queryRaw("SELECT parent_id FROM tb_areas WHERE id = ?", String.valueOf(area.getId())).getFirstResult();
			return row == null ? null : AreasDao.getInstance().getArea(Integer.parseInt(row[0]));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick on a deeper level already holds every level; it is handed on unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * One row: type 1 a section title, 2 the located city, 0 an area of the list.
	 */
	static class AreaItem {
		private final int type;
		Area area;
		private final String title;

		AreaItem(int type, Area area, String title) {
			this.type = type;
			this.area = area;
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public Area getArea() {
			return area;
		}
	}

	private class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).getType() == 1 ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return items.get(position).getType() != 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaItem item = items.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectAreaActivity.this).inflate(
						item.getType() == 1 ? R.layout.item_select_title : android.R.layout.simple_list_item_1, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);
			if (item.getType() == 2) {
				if (currentAreaState == 0) {
					text.setText(R.string.area_locating);
				} else if (currentAreaState == 1) {
					text.setText(R.string.area_location_failed);
				} else {
					text.setText(item.getArea().getName());
				}
			} else {
				text.setText(item.title);
			}
			return convertView;
		}
	}
}
