/*
 * Drives browsing in MemoryFileManagement. Tapping a directory remembers its position and lists
 * its contents. Tapping a file returns its full path as an OK result and closes the screen.
 */
package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {

	final MemoryFileManagement fileManagement;

	FileItemClickListener(MemoryFileManagement fileManagement) {
		this.fileManagement = fileManagement;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// files is the array behind the list, and position must index into it.
		File tempFile = fileManagement.files[position];
		Log.i("test", tempFile.getName());
		if (tempFile.isDirectory()) {
			fileManagement.selectedPosition = position;
			fileManagement.showDirectory(tempFile);
		} else {// 如果是文件，则返回已选中的路径和文件名
			Intent intent = new Intent();
			// Joins the directory path, a slash and the file name; for example, /sdcard/docs and
			// a.txt give /sdcard/docs/a.txt.
			intent.putExtra("file_name", fileManagement.currentDirectory.getPath() + "/"
					+ fileManagement.files[position].getName());
			fileManagement.setResult(Activity.RESULT_OK, intent);
			fileManagement.finish();
			// References are cleared after finish, so the closed activity holds no file list.
			fileManagement.files = null;
			fileManagement.fileItems = null;
			fileManagement.currentDirectory = null;
			fileManagement.fileAdapter = null;
		}
	}
}
