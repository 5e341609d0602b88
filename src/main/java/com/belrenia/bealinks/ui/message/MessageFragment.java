/*
 * Shows the recent-conversations list under a fixed header row of new friends, system notices and
 * nearby groups, with search, pull-to-refresh and swipe-to-delete. Loading goes from loadMessages
 * to NearlyMessageLoader on a pool thread, then to MessageListRefresher on the main thread, which
 * rebuilds allItems and the search-filtered visibleItems that MessageAdapter draws. Three
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, trigger reloads,
 * header refreshes or the removal of one row. Deleting a row sends a server request whose
 * listeners call back into removeMessage and notifyGroupUpdate.
 */
package com.belrenia.bealinks.ui.message;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.FriendHeaderHolder;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.sortlist.SortKeyUtils;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.groupchat.SelectContactsActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.HtmlTextUtil;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ViewHelper;
import com.belrenia.bealinks.view.AddEventPopup;
import com.belrenia.bealinks.view.ClearEditText;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the header tap listener through createHeader and as the pull-to-refresh listener through
 * initRefresh.
 */
public class MessageFragment extends BaseFragment implements FriendHeaderHolder.HeaderListener,
        SwipyRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.iv_icon_search)
    private ImageView searchIcon;
    @ViewInject(R.id.tv_text)
    private TextView titleText;

    @ViewInject(R.id.iv_icon_more)
    private ImageView moreIcon;

    /* 搜索框 */
    ClearEditText searchEdit;
    /* 下拉刷新 */
    SwipyRefreshLayout refreshLayout;
    /* 更多菜单弹窗 */
    private AddEventPopup morePopup;
    /* 最近消息adapter */
    MessageAdapter adapter;
    /* 列表头部：新朋友，系统提示，附近群 */
    private BaseViewHolder<List<Friend>> nearFieldHeader;

    /* Activity */
    private BaseActivity activity;

    /**
     * 是否需要重新加载
     */
    boolean needsReload = true;

    /**
     * 收到消息更新广播后,刷新列表
     */
    private BroadcastReceiver msgUpdateReceiver = new MessageUpdateReceiver(this);

    /**
     * 附近群状态变化
     */
    private BroadcastReceiver nearFieldReceiver = new NearFieldHeaderReceiver(this);
    /**
     * 会话重置
     */
    private BroadcastReceiver resetReceiver = new ResetMessageReceiver(this);

    /*
     * 最近信息数据源
     */
    List<SortModel<Friend>> allItems = new ArrayList<SortModel<Friend>>();
    /**
     * Subset of allItems whose sort keys or shown name match the search text; the adapter reads
     * rows only from this list, so a removed row has to be taken out of both lists.
     */
    List<SortModel<Friend>> visibleItems = new ArrayList<SortModel<Friend>>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * Injection runs on every call so the annotated views point at the current content view, while
     * popup, listeners and adapter are built only on a new init.
     */
    @Override
    protected void initContent(Bundle bundle, boolean isNewInit) {
        // 注解的初始化
        ViewUtils.inject(this, getContentView());

        if (isNewInit) {
            initViews();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Receivers are registered on the host activity and kept until onDestroy, so they also
        // fire while the fragment is hidden; MessageUpdateReceiver checks isResumed for that case.
        super.onCreate(bundle);
        // 注册广播
        getActivity().registerReceiver(msgUpdateReceiver, new IntentFilter("com.belrenia.bealinks.action.msg_ui_update"));

        // 注册广播
        getActivity().registerReceiver(nearFieldReceiver, BroadcastFilters.nearFieldRoomFilter());

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are delivered to the same reset receiver.
        intentFilter.addAction("com.belrenia.bealinksupdate_messagefragment");
        intentFilter.addAction("com.belrenia.bealinksroom_message");
        getActivity().registerReceiver(resetReceiver, intentFilter);

    }

    // 点击加号
    @OnClick(R.id.iv_add_roombutton)
    public void addRoom(View view) {
        Intent i = new Intent(getActivity(), SelectContactsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.iv_icon_more)
    public void addEvent(View view) {
        // morePopup is created in initViews, so a click before that does nothing.
        if(morePopup != null){
            morePopup.showPopupWindow(moreIcon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is set to null after unregistering, so a second pass skips it instead of
        // unregistering it again, which the platform rejects with an exception.
        if (msgUpdateReceiver != null) {
            getActivity().unregisterReceiver(msgUpdateReceiver);
            msgUpdateReceiver = null;
        }

        if (resetReceiver != null) {
            getActivity().unregisterReceiver(resetReceiver);
            resetReceiver = null;
        }

        if (nearFieldReceiver != null) {
            getActivity().unregisterReceiver(nearFieldReceiver);
            nearFieldReceiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Header counts come from the local database and are re-read each time the fragment
        // starts, so changes made on other screens show up on return.
        updateNearFieldHeader();
        if(morePopup != null){
            morePopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReload starts true so the first resume loads the list; later MessageUpdateReceiver
        // sets it when an update arrives while the fragment is not resumed, and clearing it here
        // makes one resume cause one load.
        if (needsReload) {
            needsReload = false;
            loadMessages();
        }
    }

    /**
     * UI初始化
     */
    private void initViews() {
    	//隐藏搜索图标
        searchIcon.setVisibility(View.GONE);
        
        titleText.setText(R.string.message);
        morePopup = new AddEventPopup(getActivity());

        // 搜索框
        searchEdit = (ClearEditText) findView(R.id.search_edit);
        // The search text is also read by MessageListRefresher, so a reload keeps the active
        // filter.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // 刷新
        initRefresh();

        // 最近消息
        initListView();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The header is added before setAdapter, which older platform versions require, and is
        // marked not selectable so it does not react as a list item.
        SwipeMenuListView listView = (SwipeMenuListView) findView(R.id.lv_msg_content);
        // 头部：新朋友，系统提示，附近群
        listView.addHeaderView(createHeader(listView), null, false);

        // The adapter reads visibleItems directly, so later list changes only need
        // notifyDataSetChanged.
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);

        // 滑动菜单
        listView.setMenuCreator(new MessageMenuCreator(this));

        // 点击滑动菜单
        listView.setOnMenuItemClickListener(new MessageMenuListener(this));

        // 滚动监听
        listView.setOnSwipeListener(new SwipeDisableListener(this));

        // 滑动监听
        listView.setOnMenuStateChangeListener(new RefreshSwipeListener(this));

        // 点击item
        listView.setOnItemClickListener(new FriendItemClickListener(this));
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * 当下拉刷新执行时调用
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection arg0) {
        // Any pull direction causes the same full reload; MessageListRefresher stops the spinner
        // once the rows are rebuilt.
        loadMessages();
    }

    private View createHeader(ViewGroup listView) {
        // The holder is kept so updateNearFieldHeader can push new data into it; before this runs
        // that method does nothing.
        nearFieldHeader = new FriendHeaderHolder(listView, this);
        return nearFieldHeader.getItemView();
    }

    @Override
    public void onItemSelected(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // Only these three ids open a screen; any other non-empty id skips navigation but
            // still reaches the unread check below.
            if (userId.equals("10001")) {
                // 新朋友
                startActivity(new Intent(getActivity(), NewFriendActivity.class));
            } else if (userId.equals("10011")){
            	//系统提示
            	startActivity(new Intent(getActivity(), PartMessageActivity.class));
            } else if (userId.equals("10012")){
            	//附近群
                startActivity(new Intent(getActivity(), NearFieldRoomActitivty.class));
            }

            // The unread number of the stored record is broadcast as a decrease of that amount; a
            // missing record or zero unread sends nothing.
            FriendDao dao = FriendDao.getInstance();
            // 有未读消息，广播通知未读消息数减少
            Friend friend = dao.getFriend(AppUtils.getApp().currentUser.getUserId(), userId);
            if (friend != null && friend.getUnReadNum() > 0) {
                FriendChangeBroadcaster.sendMsgNumUpdate(getActivity(), false, friend.getUnReadNum());
            }

        }
    }

    /**
     * 附近群头部即时更新群状态
     */
    public void updateNearFieldHeader() {
        // Builds the header list in a fixed order, new friends first and system notices second,
        // then adds a built nearby-group entry only when at least one room is stored, so the list
        // has two or three entries.
        if (nearFieldHeader != null) {
            List<Friend> friendList = new ArrayList<Friend>();
            FriendDao dao = FriendDao.getInstance();

            // 新朋友
            Friend newFriend = dao.getFriend(AppUtils.getApp().currentUser.getUserId(), "10001");
            friendList.add(newFriend);

            // 系统提示
            Friend msgFriend = dao.getFriend(AppUtils.getApp().currentUser.getUserId(), "10011");
            friendList.add(msgFriend);

            NearFieldRoomDao nearFieldRoomDao = NearFieldRoomDao.getInstance();
            // 附近群
            List<NearFieldRoom> nearFieldRooms = nearFieldRoomDao.getNearFieldRoom();
            if (nearFieldRooms != null && nearFieldRooms.size() > 0) {
                int count = 0;
                for (NearFieldRoom nearFieldRoom : nearFieldRooms) {
                    // A nearby room always counts; a room whose chat view was not joined counts
                    // only within the quit window below; any other room counts.
                    if (nearFieldRoom.getIsNearby() == 1) {
                        ++count;
                        continue;
                    }
                    if (nearFieldRoom.getIsJoinChatView() == 0) {
                        // currentTimeMillis is divided by 1000 so the difference is in seconds,
                        // which requires getQuitTime to be in seconds as well.
                        long time = (System.currentTimeMillis() / 1000) - nearFieldRoom.getQuitTime();
                        // A room quit 120 seconds ago gives time 120 and is counted; one quit 200
                        // seconds ago gives 200 and is not.
                        if (time <= 180) {
                            ++count;
                        }
                        continue;
                    }

                    ++count;
                }
                
                // This entry is built fresh with only an id and a count; its unread number carries
                // the room count, not a message count.
                Friend nearFieldRoom = new Friend();
                nearFieldRoom.setUserId("10012");
                nearFieldRoom.setUnReadNum(count);
                friendList.add(nearFieldRoom);
            }
            nearFieldHeader.setData(friendList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    /**
     * 加载最近历史消息
     */
    void loadMessages() {

        // Returns at once; the lists change later on the main thread when NearlyMessageLoader
        // posts MessageListRefresher.
        ThreadPoolHolder.getSmallPool().execute(new NearlyMessageLoader(this));
    }

    /**
     * Fills the sort keys used by the search filter from the friend's shown name: sortLetter gets
     * the full letter string, name its first character and pinyin the first letters; an empty
     * conversion sets all three to "#", and a null friend leaves the model untouched.
     */
    void reloadMessages(SortModel<Friend> person) {
        Friend friend = person.getData();
        if (friend != null) {
            String nickName = friend.getShowName();
            String pinyin = SortKeyUtils.toPinyinLetters(nickName);
            if (!TextUtils.isEmpty(pinyin)) {
                String sortStr = Character.toString(pinyin.charAt(0));
                person.setSortLetter(pinyin);
                person.setName(sortStr);
                person.setPinyin(SortKeyUtils.toFirstLetters(nickName));
            } else {
                person.setSortLetter("#");
                person.setName("#");
                person.setPinyin("#");
            }
        }
    }

    void deleteRoom(final String userId, final SortModel<Friend> roomMsg) {
        // 请求接口
        BaseActivity activity = (BaseActivity) getActivity();

        // 房间创建者ID==自己ID：删除群
        boolean isRoomCrreateUserID = false;
        // When userId equals the room creator id the whole room is deleted; otherwise only the
        // member is removed, so userId is sent as a parameter just in that case.
        if (userId.equals(roomMsg.getData().getRoomCreateUserId())) {
            isRoomCrreateUserID = true;
        }

        String httpUrl = isRoomCrreateUserID ? activity.apiUrls.deleteRoomUrl : activity.apiUrls.deleteMemberUrl;

        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", roomMsg.getData().getRoomId());
        // 群成员
        if (!isRoomCrreateUserID) {
            params.put("userId", userId);
        }

        // 弹出进度框
        ProgressDialog progressDialog = ProgressDialogUtil.createProgressDialog(getActivity(), null,
                getString(R.string.please_wait));
        // The dialog is shown before the request is queued; both the failure and the response
        // listener dismiss it.
        ProgressDialogUtil.showDialog(progressDialog);

        // The response carries no data the caller reads; success is judged from the result wrapper
        // in DeleteResponseListener.
        StringJsonObjectRequest request = new StringJsonObjectRequest(httpUrl, new DeleteFailureListener(this, progressDialog),
                new DeleteResponseListener(this, userId, roomMsg, progressDialog), Void.class, params);
        // 加到请求队列中去执行Http请求
        activity.addRequest(request);
    }

    /**
     * Runs after the server confirmed a deletion: broadcasts the unread drop, removes the row from
     * both lists and redraws, then deletes the stored conversation and its message table and tells
     * MainActivity the conversation changed; userId is the id first passed to deleteRoom.
     */
    void removeMessage(final String userId, SortModel<Friend> roomMsg) {
        Friend friend = roomMsg.getData();
        if (friend.getUnReadNum() > 0) {
            // 有未读消息，广播通知未读消息数减少
            FriendChangeBroadcaster.sendMsgNumUpdate(getActivity(), false, friend.getUnReadNum());
        }

        // Both lists hold the same SortModel instance, so removal by reference clears it from
        // each.
        visibleItems.remove(roomMsg);
        allItems.remove(roomMsg);
        adapter.notifyDataSetChanged();

        // 删除最近会话和消息表
        FriendDao.getInstance().deleteFriend(userId, friend.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(userId, friend.getUserId());

        ((MainActivity) getActivity()).onMessageReceived(friend.getUserId());
    }

    /**
     * 通知群组刷新
     */
    public void notifyGroupUpdate() {
        Intent intent = new Intent("com.belrenia.bealinks.action.muc_group.update");
        getActivity().sendBroadcast(intent);
    }

    /*
     * 最近消息的adapter
     */
    public class MessageAdapter extends SlideBaseAdapter {
        /**
         * The outer fragment is held as a field so code that is handed the adapter can reach it.
         */
        final MessageFragment fragment = MessageFragment.this;

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Counts only filtered rows; the header row is added by the list view and is not part
            // of this count.
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleItems.get(position).getData();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they shift whenever filtering or removal moves rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each bind, including avatar, text
            // colour, visibility and the delete listener, leaving nothing from an earlier row.
            if (null == convertView) {
                convertView = createConvertView(position);
            }

            ImageView avatarImg = (ImageView) ViewHelper.findViewCached(convertView, R.id.avatar_img);
            TextView numTv = (TextView) ViewHelper.findViewCached(convertView, R.id.num_tv);
            TextView nickNameTv = (TextView) ViewHelper.findViewCached(convertView, R.id.nick_name_tv);
            TextView contentTv = (TextView) ViewHelper.findViewCached(convertView, R.id.content_tv);
            TextView timeTv = (TextView) ViewHelper.findViewCached(convertView, R.id.time_tv);
            TextView delTv = (TextView) ViewHelper.findViewCached(convertView, R.id.delete_tv);

            // 数据集合里取一个数据
            final Friend friend = visibleItems.get(position).getData();

            // roomFlag 0 marks a one-to-one conversation; other values are groups, whose avatar is
            // the room creator's.
            if (friend.getRoomFlag() == 0) {
                // 普通用户
                if (friend.getUserId().equals("8888")) {
					// 通知
					avatarImg.setImageResource(R.drawable.im_notice);
				} else if (friend.getUserId().equals("10001")) {
					// 新朋友
					avatarImg.setImageResource(R.drawable.im_new_friends);
				} else if (friend.getUserId().equals("10011")) {
            	    //系统提示
            	    avatarImg.setImageResource(R.drawable.im_notice);
            	} else if (friend.getUserId().equals("10012")) {
					// 附近群
					avatarImg.setImageResource(R.drawable.im_near_field_room);
				} else {
                    //普通用户
                    avatarImg.setImageResource(R.drawable.avatar_normal);
                    // The placeholder is set first so a recycled row does not show the previous
                    // avatar while the new one loads.
                    ImageLoadHelper.getInstance().displayImage(friend.getUserId(), avatarImg, true);
                }
            } else {
                // 群
                if (TextUtils.isEmpty(friend.getRoomCreateUserId())) {
                    // With no creator id there is nothing to load, so the placeholder stays.
                    avatarImg.setImageResource(R.drawable.avatar_normal);
                } else {
                    avatarImg.setImageResource(R.drawable.avatar_normal);
                    ImageLoadHelper.getInstance().displayImage(friend.getRoomCreateUserId(), avatarImg, true);
                }
            }

            // The nearby-group entry is drawn with a red name; each other row resets the colour to
            // black because the view may be recycled.
            if (friend.getUserId().equals("10012")) {// 附近群
                nickNameTv.setText(friend.getShowName());
                nickNameTv.setTextColor(getResources().getColor(R.color.red));
            } else {
                nickNameTv.setTextColor(getResources().getColor(R.color.black));
                nickNameTv.setText(friend.getShowName());
            }
            timeTv.setText(DateFormatUtils.formatFriendlyTime(getActivity(), friend.getTimeSend()));

            // 根据消息类型生成显示内容
            CharSequence msg = null;
            // Type 1 is text: HTML entities are cleaned, newlines become \r\n, then HtmlTextUtil
            // truncates it; types 11 and 12 hold JSON whose title follows an invitation label;
            // other types show the raw content.
            if (friend.getType() == 1) {
                msg = HtmlTextUtil.truncateHtmlText(StringUtil.cleanHtmlEntities(friend
                        .getContent()).replaceAll("\n", "\r\n"), true, 0.4f);
            } else if (friend.getType() == 11) {
                JSONObject jsonObject = JSON.parseObject(friend.getContent());
                String title = jsonObject.getString("title");
                msg = AppUtils.getString2(R.string.receive_activity_invitation) + title;
            } else if (friend.getType() == 12) {
                JSONObject jsonObject = JSON.parseObject(friend.getContent());
                String title = jsonObject.getString("title");
                msg = AppUtils.getString2(R.string.receive_activity_invitation_group_find) + title;
            } else {
                msg = friend.getContent();
            }
            
			// Empty or null content hides the line instead of leaving a blank gap.
			if (!TextUtils.isEmpty(msg)) {
				contentTv.setVisibility(View.VISIBLE);
				contentTv.setText(msg);
			} else {
				contentTv.setVisibility(View.GONE);
			}

            // 未读消息提醒
            if (friend.getUnReadNum() > 0) {
                // Counts from 99 up show "99+": 5 shows "5", 99 and 150 both show "99+".
                numTv.setText(friend.getUnReadNum() >= 99 ? "99+" : "" + friend.getUnReadNum());

                numTv.setVisibility(View.VISIBLE);
            } else {
                numTv.setVisibility(View.GONE);
            }

            // 删除
            delTv.setOnClickListener(new DeleteFriendClickListener(this, friend, position));
            return convertView;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            // The notice, new-friends and system-notice entries cannot be swiped, so they never
            // reveal a delete button; every other row, nearby groups included, uses the default
            // mode.
            Friend friend = visibleItems.get(position).getData();
            if (friend != null
					&& (friend.getUserId().equals("8888")
							|| friend.getUserId().equals("10001") || friend
							.getUserId().equals("10011"))) {
                return SlideListView.SlideMode.NONE;
            } else {
                return super.getSlideModeInPosition(position);
            }
        }

        @Override
        public int getFrontViewResourceId(int position) {
            return R.layout.row_nearly_message;
        }

        @Override
        public int getLeftBackViewResourceId(int position) {
            // 0 means no left back view, so a swipe reveals only the right-side delete row.
            return 0;
        }

        @Override
        public int getRightBackViewResourceId(int position) {
            return R.layout.row_item_delete;
        }
    }
}
