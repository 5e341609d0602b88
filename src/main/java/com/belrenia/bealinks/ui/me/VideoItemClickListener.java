/*
 * Returns a tapped video to the caller when LocalVideoActivity is in select mode 1. The video
 * needs a non-empty path that exists on disk; otherwise a not-found toast is shown and the screen
 * stays open. On success, the id, path and length go back in the result intent with RESULT_OK and
 * the screen finishes. In any other mode, taps do nothing.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.util.ToastUtils;

import java.io.File;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final LocalVideoActivity activity;

    VideoItemClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 仅在选择模式下返回所选视频
        if (activity.selectMode == 1) {
            // The list is indexed with the row id rather than the position. This picks the tapped
            // item only while the adapter's ids equal positions.
            VideoFile videoFile = (VideoFile) activity.videos.get((int) id);
            if (TextUtils.isEmpty(videoFile.getFilePath())) {
                ToastUtils.showToastResource(activity, R.string.video_file_not_exist);
            } else {
                File file = new File(videoFile.getFilePath());
                if (!file.exists()) {
                    ToastUtils.showToastResource(activity, R.string.video_file_not_exist);
                } else {
                    // 一旦本地文件存在 就立即返回
                    Intent intent = new Intent();
                    intent.putExtra("select_id", videoFile.get_id());
                    intent.putExtra("file_path", videoFile.getFilePath());
                    intent.putExtra("time_len", videoFile.getFileLength());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }
}
