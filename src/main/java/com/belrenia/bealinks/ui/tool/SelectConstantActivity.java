/*
 * Shows one level of the constants tree and returns the constant the user picks. onCreate reads
 * constant_title and constant_id from the starting Intent, loads the child rows of that id through
 * loadConstants and lists their names. A tap is handed to ConstantItemClickListener together with
 * this activity. finishWithConstant sends a pick back, and onActivityResult passes up a pick made
 * on a deeper level. loadConstants is static so SelectConstantSectionActivity can run the same
 * query.
 */
package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.TableConstant;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常量
 * <p/>
 * Lists the constants under constant_id; one with more levels opens them, a last-level one is
 * returned with constant_id and constant_name.
 */
public class SelectConstantActivity extends BaseActivity {

	private String constantTitle;
	/**
	 * The names are added in the same order as this list, so row n of the ListView is
	 * constants.get(n).
	 */
	List<TableConstant> constants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		constantTitle = getIntent().getStringExtra("constant_title");
		getSupportActionBar().setTitle(constantTitle);
		// Without a constant_id extra the id is 0, so the rows whose parent_id is 0 are listed.
		constants = loadConstants(this, getIntent().getIntExtra("constant_id", 0));

		List<String> names = new ArrayList<String>();
		for (TableConstant constant : constants) {
			names.add(constant.getName());
		}
		ListView listView = (ListView) findViewById(R.id.lv_result);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new ConstantItemClickListener(this));
	}

	final String getConstantTitle() {
		return constantTitle;
	}

	/**
	 * The result uses the same key, constant_id, that the request used, and adds the picked name
	 * under constant_name.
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
		// A constant picked on a deeper level is handed on unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * The constants whose parent is parentId, from the tb_constants table of the bundled
	 * database; empty when there are none or the table is missing.
	 */
	static List<TableConstant> loadConstants(Context context, int parentId) {
		List<TableConstant> result = new ArrayList<TableConstant>();
		// Each getHelper here is matched by the releaseHelper in finally, so the helper's use
		// count stays balanced even when the query throws.
		SQLiteDatabase db = OpenHelperManager.getHelper(context, SQLiteHelper.class).getReadableDatabase();
		Cursor cursor = null;
		try {
			// The parent id is a bound argument, not pasted into the SQL. ORDER BY id keeps the
			// rows in a stable order from one opening to the next.
			cursor = db.rawQuery("SELECT id, name, more FROM tb_constants WHERE parent_id = ? ORDER BY id",
					new String[]{String.valueOf(parentId)});
			while (cursor.moveToNext()) {
				TableConstant constant = new TableConstant();
				// The column indexes follow the SELECT list: 0 is id, 1 is name and 2 is more.
				constant.setId(cursor.getInt(0));
				constant.setName(cursor.getString(1));
				constant.setMore(cursor.getInt(2));
				result.add(constant);
			}
		} catch (SQLException e) {
			// Any rows read before the failure stay in result, and the method still returns
			// normally.
			e.printStackTrace();
		} finally {
			// cursor is still null when rawQuery itself threw.
			if (cursor != null) {
				cursor.close();
			}
			OpenHelperManager.releaseHelper();
		}
		return result;
	}
}
