/*
 * Lists the recorded videos kept in the video table, and reloads them on a background pool when
 * the screen opens, when it is pulled down, or when a recording comes back. VideoListAdapter
 * builds the rows from the shared videos list, with a play and a delete listener on each row and
 * an item listener for picking. deleteVideoFile removes a video from the disk, the database and
 * the list in that order. selectMode and selectId come from the intent and control picking and
 * which row is marked.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.db.dao.VideoFileDao;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.video.VideoRecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频
 * <p/>
 * The videos the user recorded: each can be played or deleted, a new one recorded, and with the
 * extra "action" = 1 a tap picks one and returns it (extras select_id, file_path, time_len).
 */
public class LocalVideoActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Request code for the recorder; onActivityResult reloads only for this code with RESULT_OK,
     * so a cancelled recording changes nothing.
     */
    private static final int RECORD_REQUEST = 1;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_result)
    private ListView videoListView;

    /**
     * 1 when the screen picks a video for its caller; 0 when it only lists them.
     */
    int selectMode;
    /**
     * The video picked last time, shown marked; 0 when none.
     */
    private int selectId;
    /**
     * Backing list of the adapter, also shrunk by deleteVideoFile; as with any BaseAdapter, it
     * must change only on the main thread and be followed by a notify call.
     */
    List<VideoFile> videos = new ArrayList<VideoFile>();
    BaseAdapter adapter = new VideoListAdapter();
    /**
     * VideoLoadTask posts its list update here.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        getSupportActionBar().hide();
        // Injection must come after setContentView and before titleView, refreshLayout or
        // videoListView are used.
        ViewUtils.inject(this);
        selectMode = getIntent().getIntExtra("action", 0);
        selectId = getIntent().getIntExtra("select_id", 0);
        titleView.setText(R.string.local_video_title);
        videoListView.setAdapter(adapter);
        videoListView.setOnItemClickListener(new VideoItemClickListener(this));
        // Only a pull from the top triggers onRefresh.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(this);
        loadVideos();
    }

    private void loadVideos() {
        // The loading runs on the shared pool instead of the main thread; the list changes only
        // when the task posts its update.
        ThreadPoolHolder.getDefaultPool().execute(new VideoLoadTask(this));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        loadVideos();
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    /**
     * 录制新视频
     */
    @OnClick(R.id.tv_title_right)
    public void recordVideo(View v) {
        startActivityForResult(new Intent(this, VideoRecordActivity.class), RECORD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new recording is stored by the recorder, so the list is loaded again.
        if (requestCode == RECORD_REQUEST && resultCode == Activity.RESULT_OK) {
            loadVideos();
        }
    }

    /**
     * Removes the video from the list, the database and the disk; false when the file could not
     * be deleted.
     */
    final boolean deleteVideoFile(VideoFile videoFile) {
        // The file goes first: if it exists and cannot be deleted, false is returned and the row
        // and list entry stay; a file that is already missing does not stop the row from being
        // removed.
        File file = new File(videoFile.getFilePath());
        if (file.exists() && !file.delete()) {
            return false;
        }
        try {
            // A database failure returns false before the list is touched, so the row stays
            // visible.
            VideoFileDao.getInstance().dao.delete(videoFile);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        // remove finds the entry through VideoFile.equals, and notifyDataSetChanged redraws the
        // shorter list.
        videos.remove(videoFile);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * One row: name, length and size of the video, with play and delete buttons.
     */
    class VideoListHolder {
        /**
         * Lets code that holds only the holder, such as the row listeners it is passed to, reach
         * the activity.
         */
        final LocalVideoActivity activity = LocalVideoActivity.this;
        TextView nameView;
        TextView infoView;
        Button playButton;
        Button deleteButton;
    }

    private class VideoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoListHolder holder;
            // Each row is inflated once and its views cached in a VideoListHolder tag, which
            // recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalVideoActivity.this).inflate(R.layout.item_local_video, parent, false);
                holder = new VideoListHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_video_name);
                holder.infoView = (TextView) convertView.findViewById(R.id.tv_video_info);
                holder.playButton = (Button) convertView.findViewById(R.id.btn_video_play);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btn_video_delete);
                convertView.setTag(holder);
            } else {
                holder = (VideoListHolder) convertView.getTag();
            }
            VideoFile videoFile = videos.get(position);
            File file = new File(videoFile.getFilePath());
            // The row whose _id equals selectId gets its file name wrapped in the
            // local_video_selected text; other rows show the bare name.
            holder.nameView.setText(videoFile.get_id() == selectId ? AppUtils.getFormattedString(R.string.local_video_selected, file.getName()) : file.getName());
            // The stored length is shown next to the size of the file on disk, which Formatter
            // puts into units such as KB or MB; a file missing from disk has a length of 0.
            holder.infoView.setText(AppUtils.getFormattedString(R.string.local_video_info, videoFile.getFileLength(),
                    Formatter.formatFileSize(LocalVideoActivity.this, file.length())));
            // New listeners are set on every bind, because a recycled row may now stand for a
            // different position.
            holder.playButton.setOnClickListener(new VideoPlayClickListener(holder, position));
            holder.deleteButton.setOnClickListener(new VideoDeleteClickListener(holder, position));
            return convertView;
        }
    }
}
