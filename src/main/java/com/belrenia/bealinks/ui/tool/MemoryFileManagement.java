package com.belrenia.bealinks.ui.tool;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 选择文件
 * <p/>
 * Browses the phone's storage from its root: a directory opens in place, back goes one level up,
 * and a picked file comes back to the caller as its full path (extra file_name).
 */
public class MemoryFileManagement extends BaseActivity {

	private File rootDirectory;
	File currentDirectory;
	/**
	 * The entries of the current directory, in list order: directories first, then by name.
	 */
	File[] files;
	List<Map<String, Object>> fileItems;
	SimpleAdapter fileAdapter;
	/**
	 * The row of the directory just opened, so the list can scroll back to it on the way up.
	 */
	int selectedPosition;
	private Stack<Integer> parentPositions = new Stack<Integer>();
	private ListView fileListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		fileListView = (ListView) findViewById(R.id.lv_result);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		rootDirectory = Environment.getExternalStorageDirectory();
		showDirectory(rootDirectory);
	}

	/**
	 * Lists the directory; hidden entries are left out.
	 */
	final void showDirectory(File directory) {
		// Going one level down remembers where the list was.
		if (currentDirectory != null && currentDirectory.equals(directory.getParentFile())) {
			parentPositions.push(selectedPosition);
		}
		currentDirectory = directory;
		getSupportActionBar().setTitle(directory.getPath());

		List<File> visible = new ArrayList<File>();
		File[] all = directory.listFiles();
		if (all != null) {
			for (File file : all) {
				if (!file.getName().startsWith(".")) {
					visible.add(file);
				}
			}
		}
		files = visible.toArray(new File[visible.size()]);
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});

		fileItems = new ArrayList<Map<String, Object>>();
		for (File file : files) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", file.isDirectory() ? file.getName() + "/" : file.getName());
			item.put("info", file.isDirectory() ? "" : Formatter.formatFileSize(this, file.length()));
			fileItems.add(item);
		}
		fileAdapter = new SimpleAdapter(this, fileItems, android.R.layout.simple_list_item_2,
				new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
		fileListView.setAdapter(fileAdapter);
	}

	@Override
	public void onBackPressed() {
		if (currentDirectory != null && !currentDirectory.equals(rootDirectory) && currentDirectory.getParentFile() != null) {
			showDirectory(currentDirectory.getParentFile());
			if (!parentPositions.isEmpty()) {
				fileListView.setSelection(parentPositions.pop());
			}
		} else {
			super.onBackPressed();
		}
	}
}
