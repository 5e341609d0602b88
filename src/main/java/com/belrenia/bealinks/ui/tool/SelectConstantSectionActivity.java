/*
 * Shows two levels of the constants tree in one list and returns a constant picked from it.
 * onCreate loads the children of constant_id as section titles. After each title it loads that
 * section's own children and appends them, so the list costs one query plus one more per section.
 * SectionAdapter draws titles and constants with separate layouts and disables the titles. Taps go
 * to ConstantSectionItemClickListener, and picks come back through finishWithConstant or are
 * relayed by onActivityResult.
 */
package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.TableConstant;
import com.belrenia.bealinks.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组选择常量
 * <p/>
 * The constants under constant_id as section titles, each followed by its own constants; a pick
 * comes back like from SelectConstantActivity (constant_id, constant_name).
 */
public class SelectConstantSectionActivity extends BaseActivity {

	private String constantTitle;
	/**
	 * Index n is list position n. Sections 5 (children x, y) and 8 (child z) give [5 as type 1, x
	 * as 0, y as 0, 8 as 1, z as 0].
	 */
	private List<ConstantItem> items = new ArrayList<ConstantItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		constantTitle = getIntent().getStringExtra("constant_title");
		getSupportActionBar().setTitle(constantTitle);
		// Each loadConstants call opens and releases the database helper separately.
		for (TableConstant section : SelectConstantActivity.loadConstants(this, getIntent().getIntExtra("constant_id", 0))) {
			items.add(new ConstantItem(1, section));
			// The section's own id is the parent of the rows below it.
			for (TableConstant constant : SelectConstantActivity.loadConstants(this, section.getId())) {
				items.add(new ConstantItem(0, constant));
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_result);
		listView.setAdapter(new SectionAdapter());
		listView.setOnItemClickListener(new ConstantSectionItemClickListener(this));
	}

	final String getConstantTitle() {
		return constantTitle;
	}

	/**
	 * The result has the same keys as SelectConstantActivity's, so a caller can read the result of
	 * either screen the same way.
	 */
	final void finishWithConstant(int id, String name) {
		Intent data = new Intent();
		data.putExtra("constant_id", id);
		data.putExtra("constant_name", name);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, a cancel for instance, leaves this list open.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * One row: type 1 a section title, 0 a constant that can be picked.
	 */
	static class ConstantItem {
		/**
		 * 1 marks a section title; any other value is treated as a constant.
		 */
		private final int type;
		private final TableConstant constant;

		ConstantItem(int type, TableConstant constant) {
			this.type = type;
			this.constant = constant;
		}

		public int getType() {
			return type;
		}

		public TableConstant getConstant() {
			return constant;
		}
	}

	private class SectionAdapter extends BaseAdapter {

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
			// The list position serves as the row id; the constant's own id is not used here.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycling apart, so a title row's view is never reused for a
			// constant row or the other way round.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Any type other than 1 maps to 0, so the result always lies in the range 0 to 1 that
			// getViewTypeCount allows.
			return items.get(position).getType() == 1 ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabled title rows cannot be clicked or selected; only constant rows reach the
			// click listener.
			return items.get(position).getType() != 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConstantItem item = items.get(position);
			if (convertView == null) {
				// The layout is chosen once, when the view is inflated. A reused convertView
				// always has the same view type, so both layouts must hold a TextView with id
				// android.R.id.text1.
				convertView = LayoutInflater.from(SelectConstantSectionActivity.this).inflate(
						item.getType() == 1 ? R.layout.item_select_title : android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getConstant().getName());
			return convertView;
		}
	}
}
