/*
 * Lists chat rooms for the current access token in pages of 20, with pull-to-refresh, and reacts
 * to room taps through RoomItemClickListener. Views are bound by xUtils injection, the first
 * resume starts a DelayedRefreshTask on a small thread pool, and pull-to-refresh posts a
 * SwipeRefreshRunnable to the main thread. loadRooms and updateRoomRole send Volley requests whose
 * listeners get this activity. A RoomRefreshTrigger receiver is registered for one custom action
 * until onDestroy.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.MucRoomAdapter;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.groupchat.SelectContactsActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChatRoomActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Filled by ViewUtils.inject in initViews and null before that.
     */
    @ViewInject(R.id.myChatRoom_list)
    private ListView listView;
    @ViewInject(R.id.my_chatRoomswipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;
    BaseListAdapter<MucRoom> adapter;
    /**
     * MucRoomAdapter is built over this list object, so it must be changed in place for the rows
     * to follow.
     */
    List<MucRoom> rooms;
    /**
     * Page number sent with each room-list request; in this class it is only ever reset to 0.
     */
    int pageIndex = 0;

    /**
     * Ensures DelayedRefreshTask is started only on the first resume.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.hide();

        initViews();
    }

    private void initViews() {

        // Must come before ViewUtils.inject, because injection looks up the annotated views in
        // this layout.
        setContentView(R.layout.activity_my_chat_room);
        ViewUtils.inject(this);

        rooms = new ArrayList<>();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new MucRoomAdapter(listView, rooms);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RoomItemClickListener(this));

        IntentFilter intentFilter = new IntentFilter();
        // The action is matched as this exact string.
        intentFilter.addAction("com.belrenia.bealinksupdate_mychatRoom");
        registerReceiver(roomReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a second onDestroy pass cannot unregister
        // again, which would throw IllegalArgumentException.
        if (roomReceiver != null) {
            unregisterReceiver(roomReceiver);
            roomReceiver = null;
        }
    }

    /**
     * Sends a join request for the room, with type "1" when userId equals the room's userId and
     * "2" otherwise, while a progress dialog is shown; both listeners get that dialog.
     */
    void updateRoomRole(MucRoom room, String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        // TextUtils.equals treats two nulls as equal, so a null userId with a room whose userId is
        // also null gives type "1".
        if (TextUtils.equals(userId, room.getUserId())) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        ProgressDialog progressDialog = ProgressDialogUtil.createProgressDialog(
                this,
                null,
                getString(R.string.please_wait)
        );
        ProgressDialogUtil.showDialog(progressDialog);
        // In this constructor the error listener comes before the success listener, followed by
        // the result class and the parameters.
        StringJsonArrayRequest stringJsonArrayRequest = new StringJsonArrayRequest(
                config.JOIN_ROOM,
                new RoomJoinErrorListener(this, progressDialog),
                new RoomJoinListener(this, userId, room, progressDialog),
                Void.class,
                params
        );

        addRequest(stringJsonArrayRequest);
    }

    void openGroupChat(String roomId, String roomName) {
        Intent intent = new Intent(AppUtils.getApp(), MucChatActivity.class);
        // The room id goes under the "userId" key and the room name under "nickName", with
        // isGroupChat set to true.
        intent.putExtra("userId", roomId);
        intent.putExtra("nickName", roomName);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
    }

    /**
     * As a field initializer this exists before onCreate, so initViews can register it.
     */
    private BroadcastReceiver roomReceiver = new RoomRefreshTrigger(this);

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            ThreadPoolHolder.getSmallPool().execute(new DelayedRefreshTask(this));
        }
    }

    @OnClick(R.id.your_chatroomimageview_cla)
    public void addRoom(View view) {
        startActivity(new Intent(context, SelectContactsActivity.class));
    }

    @OnClick(R.id.btn_myroomback)
    public void goBack(View view) {
        finish();
    }

    /**
     * Requests one page of 20 rooms; refreshAll resets pageIndex first and is handed to
     * RoomListListener. Example: with pageIndex 3, refreshAll true sends "0" and false sends "3".
     */
    void loadRooms(final boolean refreshAll) {
        if (refreshAll) {
            pageIndex = 0;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        params.put("access_token", AppUtils.getApp().accessToken);


        addRequest(new StringJsonArrayRequest(
                config.ROOM_LIST_URL,
                new RoomLoadErrorListener(this),
                new RoomListListener(this, refreshAll),
                MucRoom.class,
                params
        ));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The pull direction is passed to SwipeRefreshRunnable, which is posted to the main
        // thread.
        AppUtils.runOnMainThread(new SwipeRefreshRunnable(this, direction));
    }
}
