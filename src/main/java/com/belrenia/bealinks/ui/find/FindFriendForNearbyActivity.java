/*
 * Lists users near the device's location, page by page, with pull to refresh. On the first resume
 * it requests the first page and also schedules a short delayed reload. loadNearby either sends
 * the request with the stored coordinates or, when no usable fix exists, starts location and arms
 * a five-second timeout on the main handler. LocationUpdateReceiver is registered only between
 * onStart and onStop; it cancels that timeout and sends the request once a location arrives.
 * Helper tasks and listeners in the package read and write the package-private fields here.
 */
package com.belrenia.bealinks.ui.find;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.UserAdapter;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFriendForNearbyActivity extends BaseActivity implements
        SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.lv_nearby_result)
    private ListView resultList;
    @ViewInject(R.id.swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;
    UserAdapter adapter;
    List<User> users;
    int pageIndex = 0;
    /**
     * Coordinates captured for page 0 and reused for later pages, so all pages share one origin.
     */
    double latitude;
    double longitude;
    /**
     * Main-thread handler that holds the pending location timeout.
     */
    Handler handler;
    /**
     * Guards onResume so the initial load runs once, not on every return to the screen.
     */
    private boolean firstLoad = true;

    private BroadcastReceiver locationReceiver = new LocationUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_find_friend_for_nearby);
        ViewUtils.inject(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        handler = AppUtils.getMainHandler();
        users = new ArrayList<User>();
        adapter = new UserAdapter(resultList, users);
        resultList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(locationReceiver, new IntentFilter("com.belrenia.bealinks.action.location_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(locationReceiver);
    }

    @OnClick(R.id.bt_back)
    public void callBack(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            // Loads immediately; then NearbyRefreshDelayTask waits off the main thread and
            // triggers a second reset load with the spinner shown.
            loadNearby(true);
            ThreadPoolHolder.getSmallPool().execute(new NearbyRefreshDelayTask(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears all pending callbacks and messages on the handler, including a location
            // timeout that has not fired.
            handler.removeCallbacksAndMessages(null);
        }
    }

    void loadNearby(boolean reset) {
        if (reset) {
            pageIndex = 0;
        }
        // Only page 0 reads a fresh location; later pages reuse the coordinates stored at that
        // point.
        if (pageIndex == 0) {
            double latitude = AppUtils.getApp().getLocationHelper()
                    .getLatitude();
            double longitude = AppUtils.getApp().getLocationHelper()
                    .getLongitude();
            // A fix that is not located, or that has a latitude or longitude of exactly 0, is
            // treated as missing. Location is restarted and the request is left to
            // LocationUpdateReceiver, with LocationTimeoutTask firing after 5000 ms if no update
            // comes first.
            if (!AppUtils.getApp().getLocationHelper().isLocated()
                    || latitude == 0 || longitude == 0) {
                AppUtils.getApp().getLocationHelper().startLocation();
                handler.postDelayed(new LocationTimeoutTask(this),
                        5000L);
                return;
            }
            this.latitude = latitude;
            this.longitude = longitude;
        }
        // The page size is 20, and the coordinates are sent as decimal strings.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("pageIndex", String.valueOf(pageIndex));
        data.put("pageSize", String.valueOf(20));
        data.put("latitude", String.valueOf(latitude));
        data.put("longitude", String.valueOf(longitude));
        data.put("access_token", AppUtils.getApp().accessToken);
        requestNearby(data, reset);
    }

    /**
     * Also called by LocationUpdateReceiver; reset is handed on to the response listener.
     */
    void requestNearby(HashMap<String, String> data, boolean reset) {
        addRequest(new StringJsonArrayRequest(appConfig.nearbyUserUrl,
                new NearbyErrorListener(this), new NearbyUsersListener(this, reset),
                User.class, data));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        AppLogger.debug("Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        AppUtils.runOnMainThread(new RefreshRunnable(this, direction));
    }
}
