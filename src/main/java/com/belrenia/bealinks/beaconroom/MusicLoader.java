/*
 * Reads every audio entry in the device's external media store, sorted by title_key, into
 * MusicBean objects. Each holds the file path, the title and the duration formatted as hours,
 * minutes and seconds.
 */
package com.belrenia.bealinks.beaconroom;

import android.database.Cursor;
import android.provider.MediaStore;

import com.belrenia.bealinks.bean.MusicBean;
import com.belrenia.bealinks.ui.device.PlayMusicActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicLoader {
    private PlayMusicActivity activity;

    public MusicLoader(PlayMusicActivity activity) {
        this.activity = activity;
    }

    public List<MusicBean> loadMusicList() {
        ArrayList musicList = new ArrayList();
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (String[])null, (String)null, (String[])null, "title_key");
        // A missing or empty cursor yields an empty list, never null.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                MusicBean music = new MusicBean();
                music.musicPath = cursor.getString(cursor.getColumnIndex("_data"));
                music.musicName = cursor.getString(cursor.getColumnIndex("title"));
                music.duration = this.formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                musicList.add(music);
                cursor.moveToNext();
            }
        }

        // The cursor is closed whether or not it had rows.
        if(cursor != null) {
            cursor.close();
        }

        return musicList;
    }

    public String formatDuration(long duration) {
        // A zero duration is shown as one second. For example, 3725000 ms gives 3725 seconds and
        // 62 minutes, so hours 1, minutes 2 and seconds 5, formatted as 01:02:05.
        if(duration == 0L) {
            duration = 1000L;
        }

        long totalSeconds = duration / 1000L;
        int totalMinutes = (int)totalSeconds / 60;
        int hours = totalMinutes / 60;
        int seconds = (int)totalSeconds % 60;
        int minutes = totalMinutes % 60;
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
    }
}
