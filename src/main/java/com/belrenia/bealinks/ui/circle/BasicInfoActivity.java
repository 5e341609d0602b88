/*
 * Shows another user's profile and the actions that fit the logged-in user's relation to them.
 * onCreate reads the stored relation, builds the views, binds CoreService and requests the
 * profile. When the profile arrives, bindUserInfo fills the header and calls refreshView.
 * refreshView reads the relation again and rebuilds the buttons, the beacon action list and the
 * options menu. Buttons and menu items lead, mostly through confirmation or input dialogs, to the
 * request methods. Each request method shows the shared progress dialog and queues a server call,
 * and the reply listeners (same-package classes given this activity) read and update user, friend,
 * coreService and progressDialog directly.
 */
package com.belrenia.bealinks.ui.circle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.BeaconActionAdapter;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.ui.event.EventListActivity;
import com.belrenia.bealinks.ui.message.ChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.view.DataLoadView;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.belrenia.bealinks.xmpp.CoreService;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详细资料: another user's profile (the extra userId) and what the user has to do with them. The
 * profile and the relation come from the server ([A] userGetUrl); the buttons follow the relation:
 * follow and "their events" for a stranger, say hello to someone followed, send a message and set
 * beacon actions for a friend, leave the blacklist for a blacklisted one. The menu sets the remark
 * name, blacklists, unfollows and deletes.
 */
public class BasicInfoActivity extends BaseActivity implements BeaconActionAdapter.OnEmptyListener {

    /**
     * Shown with its loading state by loadData; given a retry listener in initViews.
     */
    DataLoadView loadView;
    ImageView avatarView;
    Button attentionButton;
    Button chatButton;
    /**
     * Created once in initViews and reused by every request; showProgressDialog shows it, and
     * AttentionAddResponseListener and requestAddFriend dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null until the service connection provides it; requestAddFriend and
     * AttentionAddResponseListener skip the XMPP send while it is null, after storing or syncing
     * the relation.
     */
    CoreService coreService;
    /**
     * The profile shown, once loaded.
     */
    User user;
    /**
     * The stored relation to the user (status 1 followed, 2 friend, -1 blacklisted); null for a
     * stranger.
     */
    Friend friend;
    /**
     * True only for status 2, set in refreshView; refreshActions lists beacon actions only when it
     * is true, so they stay hidden until the relation has been read there.
     */
    boolean isFriend;
    /**
     * The key of the avatar shown large on a tap: the user's id.
     */
    String imageUrl;

    /**
     * The profile's user from the launching intent; it is also the key for their stored relation
     * and their beacon.
     */
    private String userId;
    private TextView nickNameText;
    private TextView remarkNameText;
    private TextView sexText;
    private LinearLayout actionLayout;
    /**
     * The adapter's starting list, empty; refreshActions hands the adapter a new list through
     * setItems instead of filling this one.
     */
    private List<BeaconActionBean> actions;
    private BaseListAdapter<BeaconActionBean> actionAdapter;
    /**
     * What bindService returned; onDestroy unbinds only when the bind succeeded.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new CoreServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        userId = getIntent().getStringExtra("userId");
        imageUrl = userId;
        // Read before the views and the request so that listeners that run before the profile
        // arrives already have the stored relation, or null for a stranger.
        friend = FriendDao.getInstance().getFriend(loginUserId, userId);
        initViews();
        // Bound before the load so the connection has a chance to arrive before a reply listener
        // wants to send an XMPP message.
        serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            // Balances the bind made in onCreate.
            unbindService(serviceConnection);
        }
    }

    private void initViews() {
        loadView = (DataLoadView) findViewById(R.id.basic_info_load_view);
        loadView.setLoadingEvent(new DataLoadRetryListener(this));
        avatarView = (ImageView) findViewById(R.id.basic_info_avatar);
        avatarView.setOnClickListener(new ChatImageClickListener(this));
        nickNameText = (TextView) findViewById(R.id.basic_info_nickname);
        remarkNameText = (TextView) findViewById(R.id.basic_info_remark);
        sexText = (TextView) findViewById(R.id.basic_info_sex);
        findViewById(R.id.basic_info_location).setOnClickListener(new ShowLocationClickListener(this));
        attentionButton = (Button) findViewById(R.id.basic_info_attention);
        chatButton = (Button) findViewById(R.id.basic_info_chat);

        actionLayout = (LinearLayout) findViewById(R.id.basic_info_action_layout);
        ListView actionListView = (ListView) findViewById(R.id.basic_info_actions);
        actions = new ArrayList<BeaconActionBean>();
        // The activity is passed as the OnEmptyListener too, so onEmpty hides the section when the
        // adapter's list runs out.
        actionAdapter = new BeaconActionAdapter(actionListView, actions, this, this);
        actionListView.setAdapter(actionAdapter);

        // Only created here; request methods show it later.
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
    }

    @Override
    protected void onStart() {
        // Also runs right after onCreate, before any profile has loaded; isFriend is still false
        // then, so the section stays hidden until refreshView runs.
        super.onStart();
        // Actions made on the action screens show when the user comes back.
        refreshActions();
    }

    /**
     * Fetches the profile with the relation to the user; UserInfoResponseListener shows it.
     */
    void loadData() {
        // Covers the screen again on each call, which includes retries.
        loadView.setVisibility(View.VISIBLE);
        loadView.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("userId", userId);
        // The reply goes to UserInfoResponseListener; failures go to BasicInfoViewErrorListener.
        addRequest(new StringJsonObjectRequest<User>(config.userGetUrl, new BasicInfoViewErrorListener(this),
                new UserInfoResponseListener(this), User.class, params));
    }

    /**
     * Fills the screen from the loaded profile.
     */
    void bindUserInfo() {
        setTitle(user.getNickName());
        ImageLoadHelper.getInstance().displayImage(userId, avatarView, false);
        nickNameText.setText(user.getNickName());
        // Any value other than 1 shows the woman label. For example, 0 and 2 both show
        // R.string.sex_woman.
        sexText.setText(user.getSex() == 1 ? R.string.sex_man : R.string.sex_woman);
        refreshView();
    }

    /**
     * Reads the stored relation again and shows what follows from it: the remark name, the
     * buttons, the beacon actions and the menu.
     */
    void refreshView() {
        // Read from storage again instead of trusting the field, because reply listeners change
        // the stored relation before they call this.
        friend = FriendDao.getInstance().getFriend(loginUserId, userId);
        isFriend = friend != null && friend.getStatus() == 2;
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            remarkNameText.setText(getString(R.string.label) + friend.getRemarkName());
            remarkNameText.setVisibility(View.VISIBLE);
        } else {
            remarkNameText.setVisibility(View.GONE);
        }
        bindButtons();
        refreshActions();
        // Makes onCreateOptionsMenu run again, so the menu matches the relation just read.
        invalidateOptionsMenu();
    }

    private void bindButtons() {
        // The user's own profile offers nothing to do.
        if (userId.equals(loginUserId)) {
            attentionButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            return;
        }
        chatButton.setVisibility(View.VISIBLE);
        // Hidden by default; only the stranger case and the friend-with-beacon case show it again.
        attentionButton.setVisibility(View.GONE);
        // A null relation maps to 0 and falls to default. For example, status 1 gives "say hello"
        // on the chat button with the attention button hidden, and null gives "follow" plus "his
        // events".
        switch (friend == null ? 0 : friend.getStatus()) {
            case -1:
                chatButton.setText(R.string.remove_blacklist);
                chatButton.setOnClickListener(new RemoveBlacklistClickListener());
                break;
            case 1:
                chatButton.setText(R.string.say_hello);
                chatButton.setOnClickListener(new SayHelloClickListener());
                break;
            case 2:
                chatButton.setText(R.string.send_msg);
                chatButton.setOnClickListener(new SendMessageClickListener());
                // Beacon actions need the friend's beacon, which comes with the friendship.
                if (BeaconForUserDao.getInstance().getBeacon(userId) != null) {
                    attentionButton.setText(R.string.add_function);
                    // Despite its name, this listener opens the beacon action dialog, matching the
                    // add_function label.
                    attentionButton.setOnClickListener(new RemoveAttentionClickListener());
                    attentionButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                attentionButton.setText(R.string.add_attention);
                attentionButton.setOnClickListener(new AttentionClickListener());
                attentionButton.setVisibility(View.VISIBLE);
                chatButton.setText(R.string.his_event);
                chatButton.setOnClickListener(new HisEventClickListener());
                break;
        }
    }

    /**
     * The actions set on the friend's beacon (type 0); the section shows only when there are some.
     */
    private void refreshActions() {
        BeaconForUser beacon = BeaconForUserDao.getInstance().getBeacon(userId);
        List<BeaconActionBean> userActions = null;
        // Both conditions are needed: a beacon left over from an earlier friendship shows nothing
        // once the status is no longer 2.
        if (isFriend && beacon != null) {
            userActions = BeaconActionDao.getInstance().getActionsForUser(beacon.getUuid(), beacon.getMajorId(), beacon.getMinorId());
        }
        if (userActions == null || userActions.size() == 0) {
            actionLayout.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
            // For example, a friend whose beacon has two user actions shows the section with those
            // two rows.
            actionAdapter.setItems(userActions);
        }
    }

    @Override
    public void onEmpty() {
        // Called by the adapter when its last item is removed, so no empty header remains.
        actionLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu until the profile has loaded, for strangers, or on one's own profile;
        // bindUserInfo's refreshView invalidates the menu once the profile arrives.
        if (user == null || friend == null || userId.equals(loginUserId)) {
            return super.onCreateOptionsMenu(menu);
        }
        // A blacklisted user gets one item; a followed user (status 1) gets three; a friend
        // (status 2) gets four, adding delete.
        if (friend.getStatus() == -1) {
            menu.add(Menu.NONE, R.id.basic_info_menu_blacklist, Menu.NONE, R.string.remove_blacklist);
        } else if (friend.getStatus() == 1 || friend.getStatus() == 2) {
            menu.add(Menu.NONE, R.id.basic_info_menu_remark, Menu.NONE, R.string.set_remark_name);
            // One id serves both adding to and removing from the blacklist; onOptionsItemSelected
            // picks the prompt from the current status.
            menu.add(Menu.NONE, R.id.basic_info_menu_blacklist, Menu.NONE, R.string.add_blacklist);
            menu.add(Menu.NONE, R.id.basic_info_menu_unfollow, Menu.NONE, R.string.cancel_attentions);
            if (friend.getStatus() == 2) {
                menu.add(Menu.NONE, R.id.basic_info_menu_delete, Menu.NONE, R.string.delete_all);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.basic_info_menu_remark:
                showRemarkDialog();
                return true;
            case R.id.basic_info_menu_blacklist:
                // The dialog listener gets the relation as it is now, so after confirmation it can
                // act on the status it was shown for.
                showConfirmDialog(friend.getStatus() == -1 ? R.string.remove_blacklist_prompt : R.string.add_blacklist_prompt,
                        new FriendStatusDialogListener(this, friend));
                return true;
            case R.id.basic_info_menu_unfollow:
                showConfirmDialog(R.string.basic_info_unfollow_prompt, new UnfollowDialogListener(this, friend));
                return true;
            case R.id.basic_info_menu_delete:
                showConfirmDialog(R.string.delete_all_prompt, new DeleteAllDialogListener(this, friend));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showConfirmDialog(int messageRes, DialogInterface.OnClickListener listener) {
        // A null negative listener just closes the dialog, so cancel sends nothing.
        new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(messageRes)
                .setPositiveButton(R.string.sure, listener)
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private void showRemarkDialog() {
        // The field starts with the name shown now and is cut at 20 characters;
        // RemarkNameDialogListener gets the field and the relation.
        EditText input = new EditText(this);
        input.setMaxLines(2);
        input.setLines(2);
        input.setText(friend.getShowName());
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this).setTitle(R.string.set_remark_name).setView(input)
                .setPositiveButton(R.string.sure, new RemarkNameDialogListener(this, input, friend))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    void showProgressDialog() {
        ProgressDialogUtil.showDialog(progressDialog);
    }

    /**
     * The parameters shared by every relation request: the session token and the other user's id.
     */
    private HashMap<String, String> relationParams(String toUserId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("toUserId", toUserId);
        return params;
    }

    /**
     * Type 0 unfollows ([A] blacklistOnUrl), type 1 deletes the friend ([A] blacklistOffUrl);
     * AttentionChangeResponseListener takes either reply.
     */
    void removeFriend(Friend friend, int type) {
        showProgressDialog();
        String url = type == 0 ? apiUrls.blacklistOnUrl : apiUrls.blacklistOffUrl;
        // The stored request is deleted before the request is queued, not in the reply listener.
        if (type != 0) {
            // A pending friend request of theirs goes with the friendship.
            NewFriendDao.getInstance().deleteNewFriendById(friend.getUserId());
        }
        addRequest(new StringJsonObjectRequest<Void>(url, new BasicInfoAttentionErrorListener(this),
                new AttentionChangeResponseListener(this, type, friend), Void.class, relationParams(friend.getUserId())));
    }

    void addToBlacklist(Friend friend) {
        showProgressDialog();
        // BlacklistAddResponseListener handles the reply with the relation it was given.
        addRequest(new StringJsonObjectRequest<Void>(apiUrls.blacklistAddUrl, new BasicInfoRequestErrorListener(this),
                new BlacklistAddResponseListener(this, friend), Void.class, relationParams(friend.getUserId())));
    }

    /**
     * Leaving the blacklist is following again ([A] followUser); the reply holds the relation the
     * server restored.
     */
    void removeFromBlacklist(Friend friend) {
        showProgressDialog();
        // The reply type is AttentionUser, unlike the Void replies of the other relation calls.
        addRequest(new StringJsonObjectRequest<AttentionUser>(apiUrls.followUser, new BasicInfoUpdateErrorListener(this),
                new FriendStatusResponseListener(this, friend), AttentionUser.class, relationParams(friend.getUserId())));
    }

    void changeRemarkName(Friend friend, String remarkName) {
        showProgressDialog();
        HashMap<String, String> params = relationParams(friend.getUserId());
        // Added to the shared relation parameters; RemarkNameResponseListener gets the new name to
        // store once the server accepts it.
        params.put("remarkName", remarkName);
        addRequest(new StringJsonObjectRequest<Void>(apiUrls.remarkUrl, new BasicInfoLoadErrorListener(this),
                new RemarkNameResponseListener(this, friend, remarkName), Void.class, params));
    }

    /**
     * Follows the user ([A] followUser); AttentionAddResponseListener stores the relation.
     */
    void addAttention() {
        showProgressDialog();
        // Keyed by the userId field, not a Friend, because a stranger has no stored relation.
        addRequest(new StringJsonObjectRequest<AttentionUser>(apiUrls.followUser, new BasicInfoRequestErrorListener(this),
                new AttentionAddResponseListener(this), AttentionUser.class, relationParams(userId)));
    }

    /**
     * Says hello (a friend request, XMPP type 500): kept with the new-friend messages and sent.
     */
    void requestAddFriend(String text) {
        // An empty or null greeting becomes the default greeting text.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.say_hello_default);
        }
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser, 500, text, user);
        // Stored locally first, so the request appears among new friends even when coreService is
        // not yet bound and nothing is sent.
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        if (coreService != null) {
            coreService.sendNewFriendMessage(userId, message);
        }
        // Dismissed here because no server request follows the XMPP send.
        ProgressDialogUtil.dismissDialog(progressDialog);
        ToastUtils.showToastResource(context, R.string.basic_info_say_hello_sent);
    }

    /**
     * Drops the user's beacon and every action set on it.
     */
    void removeBeaconForUser(String userId) {
        // The parameter shadows the field, so any user's beacon can be removed.
        BeaconForUser beacon = BeaconForUserDao.getInstance().getBeacon(userId);
        if (beacon != null) {
            List<BeaconActionBean> beaconActions = BeaconActionDao.getInstance().getBeaconActionsForBeacon(beacon.getUuid(),
                    beacon.getMajorId(), beacon.getMinorId());
            if (beaconActions != null) {
                for (BeaconActionBean action : beaconActions) {
                    // Each action on the beacon is deleted by id before the beacon row itself, so
                    // no actions are left pointing at a missing beacon.
                    BeaconActionDao.getInstance().deleteAction(action.getId());
                }
            }
            BeaconForUserDao.getInstance().deleteAction(beacon.getId());
        }
        // Hides the section when nothing is left for the shown user.
        refreshActions();
    }

    /**
     * 关注
     */
    class AttentionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The reply goes to AttentionAddResponseListener, which stores the relation and
            // refreshes this screen.
            addAttention();
        }
    }

    /**
     * 打招呼: asks for a greeting, which InputDialogConfirmListener sends.
     */
    class SayHelloClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EditText input = new EditText(BasicInfoActivity.this);
            input.setMaxLines(2);
            input.setLines(2);
            input.setHint(R.string.say_hello_dialog_hint);
            // Same 20-character limit as the remark name; InputDialogConfirmListener reads the
            // text on OK.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            new AlertDialog.Builder(BasicInfoActivity.this).setTitle(R.string.say_hello_dialog_title).setView(input)
                    .setPositiveButton(R.string.sure, new InputDialogConfirmListener(BasicInfoActivity.this, input))
                    .setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    /**
     * 发消息: opens the chat with the friend.
     */
    class SendMessageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ChatActivity.class);
            // Passes the relation as stored now rather than the field, so a remark name just
            // changed is included.
            intent.putExtra("friend", FriendDao.getInstance().getFriend(loginUserId, userId));
            startActivity(intent);
        }
    }

    /**
     * 移出黑名单, after a confirmation.
     */
    class RemoveBlacklistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showConfirmDialog(R.string.remove_blacklist_prompt, new FriendStatusDialogListener(BasicInfoActivity.this, friend));
        }
    }

    /**
     * 他的活动: the events the user published.
     */
    class HisEventClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, EventListActivity.class);
            intent.putExtra("currentResult", 5);
            intent.putExtra("currentUserId", userId);
            // An empty name is passed when the button is tapped before the profile has loaded.
            intent.putExtra("currentUserName", user == null ? "" : user.getNickName());
            startActivity(intent);
        }
    }

    /**
     * A beacon action on the friend's beacon: the dialog sets whether it runs when the friend comes
     * near or goes away, and how far; OK goes on to pick what the action does
     * (EventAddFunctionActivity), which stores it as an action for a user (type 0).
     */
    class RemoveAttentionClickListener implements View.OnClickListener, DialogInterface.OnClickListener,
            RangeBar.OnRangeBarChangeListener {
        /**
         * Built fresh on each button tap, so an abandoned dialog leaves nothing behind for the
         * next one.
         */
        BeaconActionBean nearLeaveInfo;

        @Override
        public void onClick(View v) {
            // bindButtons only wires this listener when a beacon for the user is stored, so the
            // beacon is expected to exist here.
            BeaconForUser beacon = BeaconForUserDao.getInstance().getBeacon(userId);
            nearLeaveInfo = new BeaconActionBean();
            nearLeaveInfo.setUuid(beacon.getUuid());
            nearLeaveInfo.setMajorId(beacon.getMajorId());
            nearLeaveInfo.setMinorId(beacon.getMinorId());
            nearLeaveInfo.setType(0);
            nearLeaveInfo.setIsExecute(1);
            nearLeaveInfo.setIsNearOrLeave(1);
            // Matches the range bar's starting right pin (index 1), so pressing OK without moving
            // it keeps 3 metres.
            nearLeaveInfo.setDistance(3);

            View item = LayoutInflater.from(BasicInfoActivity.this).inflate(R.layout.item_near_leave, null);
            ImageView nearIcon = (ImageView) item.findViewById(R.id.iv_near_but);
            ImageView leaveIcon = (ImageView) item.findViewById(R.id.iv_leave_but);
            nearIcon.setSelected(true);
            leaveIcon.setSelected(false);
            // One toggle listener serves both rows and is given both icons, with "near" selected
            // at the start.
            NearOrLeaveToggleListener toggleListener = new NearOrLeaveToggleListener(this, nearIcon, leaveIcon);
            item.findViewById(R.id.ll_near_but).setOnClickListener(toggleListener);
            item.findViewById(R.id.ll_leave_but).setOnClickListener(toggleListener);
            RangeBar rangeBar = (RangeBar) item.findViewById(R.id.rangebar);
            // Left pin at 0, right pin at 1; only the right pin's index is read in
            // onIndexChangeListener.
            rangeBar.setThumbIndices(0, 1);
            rangeBar.setOnRangeBarChangeListener(this);

            new AlertDialog.Builder(BasicInfoActivity.this).setTitle(R.string.event_search_function).setView(item)
                    .setPositiveButton(R.string.sure, this)
                    .setNegativeButton(R.string.cancel, new DialogDismissListener(this))
                    .create().show();
        }

        /**
         * The right pin picks the distance: 1, 3, 30 or 50 metres.
         */
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex) {
            // The left pin is ignored. For example, a right index of 2 stores 30, and any index
            // outside 1 to 3 stores 1.
            if (rightPinIndex == 3) {
                nearLeaveInfo.setDistance(50);
            } else if (rightPinIndex == 2) {
                nearLeaveInfo.setDistance(30);
            } else if (rightPinIndex == 1) {
                nearLeaveInfo.setDistance(3);
            } else {
                nearLeaveInfo.setDistance(1);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed before the next screen opens, which receives the finished
            // action as an extra.
            dialog.dismiss();
            Intent intent = new Intent(context, EventAddFunctionActivity.class);
            intent.putExtra("beaconActionBean", nearLeaveInfo);
            startActivity(intent);
        }
    }
}
