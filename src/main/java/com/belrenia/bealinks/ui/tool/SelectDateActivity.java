/*
 * Offers a fixed list of look-back periods in days and returns the one picked. The static
 * dateItems list fixes both the choices and their row order. onCreate turns each choice into its
 * label for the ListView, and a tap is handed to DateItemClickListener with this activity.
 * finishWithDate sends back the day count and its label.
 */
package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间范围
 * <p/>
 * Picks how far back to look, in days (0: any time); it comes back as date_value with its
 * label as date_label.
 */
public class SelectDateActivity extends BaseActivity {

	/**
	 * The choices, in list order.
	 */
	static List<DateItem> dateItems = new ArrayList<DateItem>();

	static {
		// The list is filled once, when the class loads. Row order equals add order, so row 2 is
		// one week with the value 7.
		dateItems.add(new DateItem(R.string.date_today, 1));
		dateItems.add(new DateItem(R.string.date_three_days, 3));
		dateItems.add(new DateItem(R.string.date_one_week, 7));
		dateItems.add(new DateItem(R.string.date_one_month, 30));
		// 0 stands for no limit rather than for a span of zero days.
		dateItems.add(new DateItem(R.string.date_any_time, 0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		getSupportActionBar().setTitle(R.string.date_select_title);
		List<String> labels = new ArrayList<String>();
		for (DateItem item : dateItems) {
			labels.add(item.getLabel());
		}
		ListView listView = (ListView) findViewById(R.id.lv_result);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new DateItemClickListener(this));
	}

	/**
	 * value is the number of days; label is the text the user saw, so the caller can show it
	 * without a lookup of its own.
	 */
	final void finishWithDate(int value, String label) {
		Intent data = new Intent();
		data.putExtra("date_value", value);
		data.putExtra("date_label", label);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	static class DateItem {
		/**
		 * labelId is a string resource id; the text is looked up on every getLabel call rather
		 * than stored.
		 */
		private final int labelId;
		private final int value;

		DateItem(int labelId, int value) {
			this.labelId = labelId;
			this.value = value;
		}

		public String getLabel() {
			return AppUtils.getString2(labelId);
		}

		public int getValue() {
			return value;
		}
	}
}
