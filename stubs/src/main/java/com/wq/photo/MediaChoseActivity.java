// Stand-in for the wq.photo image picker (com.wq.photo.MediaChoseActivity), not on Maven. Lists the
// device's images from MediaStore, lets the user tick them (extra "chose_mode": 1 picks several, up to
// extra "max_chose_count"; any other value picks one) and returns their file paths in the
// ArrayList<String> extra "data". Builds its views in code.
package com.wq.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the device's images as a plain text list of file paths, newest first, with an OK button
 * that counts the ticked ones, rather than the library's grid of thumbnails. In single mode a tap
 * returns that image at once.
 */
public class MediaChoseActivity extends Activity {

    private int choseMode;
    private int maxChoseCount;
    private final ArrayList<String> paths = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choseMode = getIntent().getIntExtra("chose_mode", 0);
        maxChoseCount = getIntent().getIntExtra("max_chose_count", 1);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosen();
            }
        });
        listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, choseMode == 1
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, paths);
        listView.setAdapter(adapter);
        listView.setChoiceMode(choseMode == 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (choseMode != 1) {
                    finishWithChosen();
                } else if (listView.getCheckedItemCount() > maxChoseCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MediaChoseActivity.this, "At most " + maxChoseCount + " images", Toast.LENGTH_SHORT).show();
                }
                updateDoneButton();
            }
        });
        layout.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        updateDoneButton();

        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages();
    }

    /**
     * Reads the paths of the device's images, newest first.
     */
    private void loadImages() {
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(android.R.string.ok) + " (" + listView.getCheckedItemCount() + "/"
                + (choseMode == 1 ? maxChoseCount : 1) + ")");
    }

    private void finishWithChosen() {
        ArrayList<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                chosen.add(paths.get(checked.keyAt(i)));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        finish();
    }
}
