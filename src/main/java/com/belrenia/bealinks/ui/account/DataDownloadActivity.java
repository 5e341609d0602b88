/*
 * Wipes the local beacon tables and then downloads the user's data, with one state field per
 * download. onCreate clears the update flag and the local data, then startDownloads sends several
 * Volley requests and queues thread-pool tasks. Each listener or task receives this activity, so
 * it can reach the package-private state fields and finishIfAllLoaded. Once every state is DONE,
 * the update flag is set and MainActivity replaces the task. If any state is still LOADING, the
 * failed view is shown, and calling startDownloads again repeats only the unfinished downloads.
 * Back presses open an exit confirmation instead of leaving.
 */
package com.belrenia.bealinks.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.DataLoadView;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Data Download Activity
 */
public class DataDownloadActivity extends BaseActivity {

    private Dialog exitDialog;
    private DataLoadView loadView;
    /**
     * Taken from the current user in onCreate, so currentUser must already be set or onCreate
     * throws a NullPointerException.
     */
    String userId;
    Handler handler;

    /**
     * finishIfAllLoaded waits while any state is IDLE, shows the failed view if any state is
     * LOADING, and continues only when all are DONE.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_DONE = 2;
    /**
     * Package-private states can be written by the helper listeners and tasks. The private ones
     * (beacon, near-field, action) are only ever set to DONE inside startDownloads.
     */
    int userInfoState = STATE_IDLE;
    private int beaconState = STATE_IDLE;
    int attentionUsersState = STATE_IDLE;
    int groupState = STATE_IDLE;
    private int nearFieldState = STATE_IDLE;
    int mucRoomState = STATE_IDLE;
    int roomState = STATE_IDLE;
    int partyState = STATE_IDLE;
    private int actionState = STATE_IDLE;
    int fieldRoomState = STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_download);
        // The update flag stays false until finishIfAllLoaded sets it, so leaving before every
        // download is done leaves it false.
        LoginPrefs.getInstance(this).setUpdate(false);
        userId = AppUtils.getApp().currentUser.getUserId();
        handler = new Handler();
        // Runs before startDownloads, so the old beacon rows are gone before any download begins.
        clearLocalData();
        initLoadView();
        startDownloads();
    }

    private void initLoadView() {
        getSupportActionBar().hide();
        loadView = (DataLoadView) findViewById(R.id.data_load_view);
        loadView.setLoadingEvent(new DataDownloadRetryListener(this));
    }

    /**
     * Each download whose state is not DONE is reset to IDLE and started again, so a second call
     * repeats only the unfinished ones. Beacon, near-field and action are marked DONE without any
     * download.
     */
    final void startDownloads() {
        loadView.showLoading();
        if (beaconState != STATE_DONE) {
            beaconState = STATE_DONE;
        }
        if (attentionUsersState != STATE_DONE) {
            attentionUsersState = STATE_IDLE;
            downloadAttentionUsers();
        }
        // Note the pairing: groupState guards downloadUserInfo, while userInfoState guards
        // downloadUserData.
        if (groupState != STATE_DONE) {
            groupState = STATE_IDLE;
            downloadUserInfo();
        }
        if (userInfoState != STATE_DONE) {
            userInfoState = STATE_IDLE;
            downloadUserData();
        }
        if (nearFieldState != STATE_DONE) {
            nearFieldState = STATE_DONE;
        }
        if (mucRoomState != STATE_DONE) {
            mucRoomState = STATE_IDLE;
            downloadMucRooms();
        }
        if (roomState != STATE_DONE) {
            roomState = STATE_IDLE;
            downloadRoomData();
        }
        if (partyState != STATE_DONE) {
            partyState = STATE_IDLE;
            downloadPartyData();
        }
        if (actionState != STATE_DONE) {
            actionState = STATE_DONE;
        }
        // fieldRoomState is the state for the group-find sync task started by
        // downloadNearFieldRooms.
        if (fieldRoomState != STATE_DONE) {
            fieldRoomState = STATE_IDLE;
            downloadNearFieldRooms();
        }
    }

    /**
     * Empties six beacon DAOs and calls initialize on the near-field room DAO.
     */
    private void clearLocalData() {
        BeaconForUserDao.getInstance().deleteAll();
        BeaconForPartyDao.getInstance().deleteAll();
        BeaconForNearFieldRoomDao.getInstance().deleteAll();
        BeaconActionDao.getInstance().deleteAll();
        BeaconInfoDao.getInstance().deleteAll();
        BeaconForGroupFindDao.getInstance().deleteAll();
        NearFieldRoomDao.getInstance().initialize();
    }

    private void downloadNearFieldRooms() {
        // Runs on the default thread pool, not on the UI thread.
        ThreadPoolHolder.getDefaultPool().execute(new GroupFindSyncTask(this));
    }

    private void downloadPartyData() {
        // partyState is set when the sync ends (PartySuccessTask, PartyFailureTask)
        ThreadPoolHolder.getDefaultPool().execute(new PartySyncTask(this));
    }

    private void downloadRoomData() {
        ThreadPoolHolder.getDefaultPool().execute(new UserBeaconSyncTask(this));
    }

    /**
     * The Volley success and error listeners receive this activity so they can record the outcome.
     */
    private void downloadUserData() {
        addRequest(new DataDownloadRequest(this, config.downloadDataUrl,
                new VolleySuccessListener(this), new VolleyErrorListener(this)));
    }

    final void finishIfAllLoaded() {
        // Checks all ten state fields in order of priority. For example, with nine DONE and
        // partyState IDLE the method returns quietly; with nine DONE and partyState LOADING it
        // shows the failed view.
        if (beaconState == STATE_IDLE || attentionUsersState == STATE_IDLE || groupState == STATE_IDLE || nearFieldState == STATE_IDLE
                || mucRoomState == STATE_IDLE || userInfoState == STATE_IDLE || roomState == STATE_IDLE || partyState == STATE_IDLE
                || actionState == STATE_IDLE || fieldRoomState == STATE_IDLE)
            return;
        else if (beaconState == STATE_LOADING || attentionUsersState == STATE_LOADING || groupState == STATE_LOADING || nearFieldState == STATE_LOADING
                || mucRoomState == STATE_LOADING || userInfoState == STATE_LOADING || roomState==STATE_LOADING || partyState==STATE_LOADING
                || actionState==STATE_LOADING ||fieldRoomState==STATE_LOADING)
            loadView.showFailed();
        else {
            // All downloads finished: open the main screen.
            if (exitDialog != null && exitDialog.isShowing())
                exitDialog.dismiss();
            // This is the only place the flag is set to true, and it is reached only when all ten
            // states are DONE.
            LoginPrefs.getInstance(this).setUpdate(true);
            ChatDataCleaner.clean(context);
            Intent i = new Intent(AppUtils.getApp(), MainActivity.class);
            // CLEAR_TASK combined with NEW_TASK clears the current task before MainActivity
            // starts, so this screen and any screens under it are removed.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    private void downloadAttentionUsers() {
        Map<String, String> param = new HashMap<>();
        // Every request here sends the app's current access token.
        param.put("access_token", AppUtils.getApp().accessToken);
        addRequest(new StringJsonArrayRequest<AttentionUser>(config.attentionListUrl,
                new FriendDownloadErrorListener(this), new FriendDownloadListener(this), AttentionUser.class, param));
    }

    private void downloadUserInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", AppUtils.getApp().accessToken);
        addRequest(new StringJsonObjectRequest<User>(config.userGetUrl,
                new UserDownloadErrorListener(this), new UserDownloadListener(this), User.class, param));
    }

    private void downloadMucRooms() {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", AppUtils.getApp().accessToken);
        param.put("type", "0");
        param.put("pageIndex", "0");
        // Only the first page, of at most 200 rooms, is requested.
        param.put("pageSize", "200");
        addRequest(new StringJsonArrayRequest<MucRoom>(config.roomListUrl,
                new RoomDownloadErrorListener(this), new RoomDownloadListener(this), MucRoom.class, param));
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * Both the system back button and the base class's back action open the same confirmation;
     * returning true marks the action as handled.
     */
    @Override
    protected boolean handleBackAction() {
        showExitConfirm();
        return true;
    }

    /**
     * The dialog is built once and reused. "No" only closes it, and "yes" goes to
     * DataDownloadCancelListener.
     */
    private void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt_title)
                    .setMessage(R.string.data_not_update_exit)
                    .setNegativeButton(getString(R.string.no), null)
                    .setPositiveButton(getString(R.string.yes), new DataDownloadCancelListener(this))
                    .create();
        }
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on the handler, so nothing posted to it runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
