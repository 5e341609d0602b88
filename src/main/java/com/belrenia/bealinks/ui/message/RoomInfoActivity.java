/*
 * Shows one group chat's details and lets its members act on it through the app server. onCreate
 * resolves the room's Friend row, from FriendDao or else the near-field room table, binds
 * CoreService and calls loadData. applyRoom takes a fetched room, refills members, works out the
 * owner role and resets the management flags and click listeners. Each change (name, announcement,
 * nickname, owner, mute, removal, dissolving) shows its own progress dialog and queues a request
 * whose reply goes to a listener class. MemberListAdapter reads editMode, removeMode and banMode
 * on each redraw, so this class follows every change to them with notifyDataSetChanged.
 */
package com.belrenia.bealinks.ui.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.bean.message.MucRoomMember;
import com.belrenia.bealinks.converter.RoomFriendConverter;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.view.DataLoadView;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.belrenia.bealinks.xmpp.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群组信息: the members of a group chat, its name and announcement, and the user's nickname in it.
 * Started with the room's JID as the extra userId. The room's owner may rename it, change the
 * announcement, add, remove and mute members and dissolve the room; any member may change their
 * own nickname in it and leave.
 */
public class RoomInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to reload after members were added.
     */
    private static final int REQUEST_ADD_MEMBERS = 1;

    /**
     * The room's row in the chat list; its user id is the room's JID.
     */
    Friend friend;
    /**
     * Null until applyRoom runs; the methods that send requests read its id, which is the server
     * room id, not the JID.
     */
    MucRoom room;
    /**
     * The one list the adapter reads; applyRoom clears and refills it rather than replacing it.
     */
    List<MucRoomMember> members;
    MemberListAdapter memberAdapter;
    RoomStateView stateView;
    TextView roomNameText;
    TextView descriptionText;
    /**
     * Both name the row with the user's nickname in this room: it shows the nickname and is tapped
     * to change it.
     */
    TextView nickNameText;
    /**
     * The same view as nickNameText, assigned in initViews.
     */
    TextView myNickNameText;
    EditText searchEdit;
    CoreService coreService;
    /**
     * A copy of loginUserId, used to find the user among the members.
     */
    String myUserId;
    /**
     * 0 for the room's owner, 1 for any other member.
     */
    int myRole = 1;
    /**
     * Whether the member list may be managed (the owner's).
     */
    boolean canEdit;
    /**
     * Set while the owner manages the members, and cleared when that ends.
     */
    boolean editMode;
    /**
     * A tap on a member removes them.
     */
    boolean removeMode;
    /**
     * A tap on a member offers to mute them.
     */
    boolean banMode;

    /**
     * Comes from the extra named userId, and also keys the room's mute preference.
     */
    String roomJid;
    private GridView memberGrid;
    private View ownerBar;
    private Button exitButton;
    /**
     * bindService's result. Unbinding a connection that was never bound throws
     * IllegalArgumentException, so onDestroy checks it.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new RoomInfoServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_info);
        setTitle(R.string.room_info_title);
        myUserId = loginUserId;
        roomJid = getIntent().getStringExtra("userId");
        friend = FriendDao.getInstance().getFriend(loginUserId, roomJid);
        if (friend == null) {
            // A near-field room is known from its own table only.
            friend = RoomFriendConverter.toFriend(NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(roomJid));
        }
        // Created before initViews, because setAdapter asks the adapter for its count, which reads
        // this list.
        members = new ArrayList<MucRoomMember>();
        initViews();
        serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        // Comes after initViews, because it needs stateView.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    private void initViews() {
        DataLoadView loadView = (DataLoadView) findViewById(R.id.room_info_load_view);
        loadView.setLoadingEvent(new RoomInfoRetryListener(this));
        stateView = new RoomStateView(findViewById(R.id.room_info_content), loadView);

        searchEdit = (EditText) findViewById(R.id.room_info_search_edit);
        findViewById(R.id.room_info_search).setOnClickListener(new RoomInfoSearchClickListener(this));

        memberGrid = (GridView) findViewById(R.id.room_info_members);
        memberAdapter = new MemberListAdapter(this);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnTouchListener(new RoomTouchListener(this));

        ownerBar = findViewById(R.id.room_info_owner_bar);
        findViewById(R.id.room_info_add_member).setOnClickListener(this);
        findViewById(R.id.room_info_remove_mode).setOnClickListener(this);
        findViewById(R.id.room_info_ban_mode).setOnClickListener(new BanModeClickListener(this));

        roomNameText = (TextView) findViewById(R.id.room_info_name);
        descriptionText = (TextView) findViewById(R.id.room_info_desc);
        nickNameText = (TextView) findViewById(R.id.room_info_my_nickname);
        myNickNameText = nickNameText;
        nickNameText.setOnClickListener(new RoomNameClickListener(this));

        exitButton = (Button) findViewById(R.id.room_info_exit);
        exitButton.setOnClickListener(this);

        // The room's own mute: no notification for its messages (ChatMessageUnreadTask reads it).
        CheckBox muteBox = (CheckBox) findViewById(R.id.room_info_mute);
        // The key is "groupshiledchat" followed by the JID, so each room keeps its own setting;
        // the default is false.
        muteBox.setChecked(AppUtils.getPreferences().getBoolean("groupshiledchat" + roomJid, false));
        muteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AppUtils.getPreferences().edit().putBoolean("groupshiledchat" + roomJid, isChecked).apply();
            }
        });
    }

    /**
     * Fetches the room with its members ([A] roomGetUrl); RoomFetchListener applies it.
     */
    void loadData() {
        // Switches to the loading view before the request goes out.
        stateView.loading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        // Uses the row's server room id, not the JID.
        params.put("roomId", friend.getRoomId());
        addRequest(new StringJsonObjectRequest<MucRoom>(config.roomGetUrl, new RoomLoadErrorListener(this),
                new RoomFetchListener(this), MucRoom.class, params));
    }

    void applyRoom(MucRoom room) {
        this.room = room;
        members.clear();
        // A room without a member list leaves members empty.
        if (room.getMembers() != null) {
            members.addAll(room.getMembers());
        }
        // The owner is the user whose id matches room.getUserId(); everyone else gets role 1.
        myRole = loginUserId.equals(room.getUserId()) ? 0 : 1;
        canEdit = myRole == 0;
        // A reload always leaves member management, so no mark stays on screen.
        editMode = false;
        removeMode = false;
        banMode = false;
        memberAdapter.notifyDataSetChanged();

        // For example, a room named Team with 5 members gets the title Team(5).
        setTitle(room.getName() + "(" + members.size() + ")");
        roomNameText.setText(room.getName());
        descriptionText.setText(room.getDesc());
        myNickNameText.setText(myRoomNickName());
        ownerBar.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // Only the owner edits the room itself; the rows stay readable for everyone.
        if (canEdit) {
            roomNameText.setOnClickListener(new RoomInfoNameClickListener(this));
            descriptionText.setOnClickListener(new RoomDescriptionClickListener(this));
        } else {
            // Cleared so a reload that no longer finds the user as owner drops listeners set by an
            // earlier apply.
            roomNameText.setOnClickListener(null);
            descriptionText.setOnClickListener(null);
        }
        // The same button dissolves for the owner and leaves for others; onClick checks canEdit
        // the same way.
        exitButton.setText(canEdit ? R.string.room_disband : R.string.room_exit);
    }

    /**
     * The nickname the room shows for the user: the one the server lists, else the one stored with
     * the room, else the account's.
     */
    private String myRoomNickName() {
        // Takes the first member entry with the user's id and a non-empty nickname.
        for (MucRoomMember member : members) {
            if (myUserId.equals(member.getUserId()) && !TextUtils.isEmpty(member.getNickName())) {
                return member.getNickName();
            }
        }
        if (!TextUtils.isEmpty(friend.getRoomMyNickName())) {
            return friend.getRoomMyNickName();
        }
        return AppUtils.getApp().currentUser.getNickName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_info_add_member:
                // Passes the current members' ids so AddContactsActivity does not offer them
                // again.
                ArrayList<String> memberIds = new ArrayList<String>();
                for (MucRoomMember member : members) {
                    memberIds.add(member.getUserId());
                }
                Intent intent = new Intent(this, AddContactsActivity.class);
                intent.putExtra("roomId", room.getId());
                intent.putStringArrayListExtra("memberIds", memberIds);
                // A RESULT_OK reply reloads the room in onActivityResult.
                startActivityForResult(intent, REQUEST_ADD_MEMBERS);
                break;
            case R.id.room_info_remove_mode:
                // Clears banMode so each member shows only one mark.
                editMode = true;
                removeMode = true;
                banMode = false;
                memberAdapter.notifyDataSetChanged();
                break;
            case R.id.room_info_exit:
                // The owner is asked to dissolve the room, and anyone else to leave it. Cancel
                // just closes the dialog.
                if (canEdit) {
                    new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.room_disband_prompt)
                            .setPositiveButton(R.string.sure, new RoomInfoDialogCancelListener(this))
                            .setNegativeButton(R.string.cancel, null).create().show();
                } else {
                    new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.room_exit_prompt)
                            .setPositiveButton(R.string.sure, new RoomInfoLeaveDialogListener(this))
                            .setNegativeButton(R.string.cancel, null).create().show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when members were actually added; a cancelled screen changes nothing.
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only ends managing the members.
        if (removeMode || banMode) {
            cancelDeleteMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clears all three flags together and redraws, so no mark is left on any member.
     */
    void cancelDeleteMode() {
        removeMode = false;
        banMode = false;
        editMode = false;
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the member grid to the first member whose nickname holds the text.
     */
    void searchMember(String text) {
        // Empty text does nothing, not even the not-found toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            String nickName = members.get(i).getNickName();
            // Case-sensitive substring match on nicknames only. A member shown by user id for lack
            // of a nickname cannot be found by that id.
            if (nickName != null && nickName.contains(text)) {
                // Scrolls the grid to member i, the first match in list order.
                memberGrid.setSelection(i);
                return;
            }
        }
        ToastUtils.showToastResource(context, R.string.room_member_not_found);
    }

    private EditText createInput(String text) {
        EditText input = new EditText(this);
        input.setText(text);
        // Keeps typed text to at most 20 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    private void showInputDialog(int titleRes, EditText input, android.content.DialogInterface.OnClickListener listener) {
        // A null negative listener just closes the dialog.
        new AlertDialog.Builder(this).setTitle(titleRes).setView(input)
                .setPositiveButton(R.string.sure, listener)
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    void showEditNameDialog(String roomName) {
        EditText input = createInput(roomName);
        // The listener gets both the field and the old name.
        showInputDialog(R.string.input_group_room_name, input, new RoomInfoEditNameDialogListener(this, input, roomName));
    }

    void updateDescription(String description) {
        EditText input = createInput(description);
        // An empty filter array lifts the 20-character limit set by createInput, so announcements
        // may be longer.
        input.setFilters(new InputFilter[0]);
        input.setLines(3);
        showInputDialog(R.string.room_announcement, input, new RoomInfoEditRemarkDialogListener(this, input, description));
    }

    void updateNickName(String nickName) {
        EditText input = createInput(nickName);
        // Keeps the 20-character limit from createInput.
        showInputDialog(R.string.room_my_nickname, input, new RoomInfoEditSubjectDialogListener(this, input, nickName));
    }

    /**
     * Changes what the room shows, each argument only when not empty: the user's own nickname in
     * the room ([A] roomMemberUpdateUrl), or the room's name and announcement ([A] roomUpdateUrl).
     */
    void updateRoom(String nickName, String roomName, String description) {
        // A new dialog for each call, handed to both listeners of the request.
        ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
        ProgressDialogUtil.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        // A nickname takes precedence. updateRoom("Al", "Team", null) sends only the member update
        // and drops the name.
        if (!TextUtils.isEmpty(nickName)) {
            params.put("userId", myUserId);
            params.put("nickName", nickName);
            addRequest(new StringJsonObjectRequest<Void>(config.roomMemberUpdateUrl, new RoomUpdateErrorListener(this, dialog),
                    new RoomNickNameListener(this, dialog, nickName), Void.class, params));
            return;
        }
        // Empty values are left out of the parameters; with both empty the request still goes out,
        // with only the token and roomId.
        if (!TextUtils.isEmpty(roomName)) {
            params.put("roomName", roomName);
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("desc", description);
        }
        addRequest(new StringJsonObjectRequest<Void>(config.roomUpdateUrl, new RoomInfoUpdateErrorListener(this, dialog),
                new RoomInfoUpdateListener(this, dialog, null, roomName, description), Void.class, params));
    }

    /**
     * Hands the room to another member; only its owner can.
     */
    void transferOwner(int position, String userId) {
        // Returns without a word when the user is not the owner or picks themselves.
        if (myRole != 0 || myUserId.equals(userId)) {
            return;
        }
        ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
        ProgressDialogUtil.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        // Sent to roomUpdateUrl with the new owner's id and no name or announcement.
        params.put("userId", userId);
        addRequest(new StringJsonObjectRequest<Void>(config.roomUpdateUrl, new RoomInfoUpdateErrorListener(this, dialog),
                new RoomInfoUpdateListener(this, dialog, null, null, null), Void.class, params));
    }

    /**
     * Asks how long the member is to be muted; RoomInfoMuteDurationDialogListener sends it.
     */
    void banMember(int position, String userId) {
        // The choices come from the room_mute_durations array; the listener gets the member's
        // position and id.
        new AlertDialog.Builder(this).setTitle(R.string.room_mute_title)
                .setItems(R.array.room_mute_durations, new RoomInfoMuteDurationDialogListener(this, position, userId))
                .create().show();
    }

    /**
     * Mutes the member until the time given, in seconds; a time not in the future lifts the mute.
     */
    void banMember(int position, String userId, int talkTime) {
        ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
        ProgressDialogUtil.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        params.put("userId", userId);
        // Sent as a decimal string.
        params.put("talkTime", String.valueOf(talkTime));
        addRequest(new StringJsonObjectRequest<Void>(config.roomMemberUpdateUrl, new RoomInfoBanErrorListener(this, dialog),
                new RoomInfoBanResponseListener(this, dialog, talkTime), Void.class, params));
    }

    /**
     * Takes the member at position out of the room ([A] deleteMemberUrl).
     */
    void removeMember(int position, String userId) {
        ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
        // The leave listener is attached only when the user removes themselves, before the dialog
        // is shown.
        if (myUserId.equals(userId)) {
            dialog.setOnDismissListener(new RoomLeftDismissListener(this));
        }
        ProgressDialogUtil.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        params.put("userId", userId);
        // The listeners get the position and id of the member removed.
        addRequest(new StringJsonObjectRequest<Void>(config.deleteMemberUrl, new RoomInfoRemoveMemberErrorListener(this, dialog),
                new RoomInfoRemoveMemberListener(this, dialog, position, userId), Void.class, params));
    }

    /**
     * Leaves the room: the user removes themselves from its members.
     */
    void exitRoom() {
        // Looks up the user's own position first. When the user is not among the members, nothing
        // is sent.
        for (int i = 0; i < members.size(); i++) {
            if (myUserId.equals(members.get(i).getUserId())) {
                removeMember(i, myUserId);
                return;
            }
        }
    }

    /**
     * The owner dissolves the room ([A] deleteRoomUrl).
     */
    void disbandRoom() {
        ProgressDialog dialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait));
        // Attached on every call, since dissolving always ends the user's membership.
        dialog.setOnDismissListener(new RoomLeftDismissListener(this));
        ProgressDialogUtil.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", room.getId());
        addRequest(new StringJsonObjectRequest<Void>(config.deleteRoomUrl, new RoomInfoClearMembersErrorListener(this, dialog),
                new RoomInfoClearMembersListener(this, dialog), Void.class, params));
    }

    /**
     * True once the user is no longer among the members shown: the room was left or dissolved.
     */
    boolean hasLeft() {
        // Also true while members is empty, e.g. before the room has loaded or after it failed to
        // load.
        for (MucRoomMember member : members) {
            if (myUserId.equals(member.getUserId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the room's content once it is loaded, or the load view (loading, or failed with a
     * retry) instead.
     */
    static class RoomStateView {
        final View contentView;
        final DataLoadView loadView;

        RoomStateView(View contentView, DataLoadView loadView) {
            this.contentView = contentView;
            this.loadView = loadView;
        }

        /**
         * Hides the content while a load is under way.
         */
        void loading() {
            contentView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.showLoading();
        }

        void show() {
            loadView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the failure state, whose retry runs RoomInfoRetryListener, set up in initViews.
         */
        void hide() {
            contentView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.showFailed();
        }
    }

    /**
     * The members' avatars and nicknames; while the owner manages them, each shows what a tap does.
     */
    static class MemberListAdapter extends BaseAdapter {
        final RoomInfoActivity activity;

        MemberListAdapter(RoomInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Reads the activity's list on each call, so a refill shows after
            // notifyDataSetChanged.
            return activity.members.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_room_member, parent, false);
            }
            MucRoomMember member = activity.members.get(position);
            // Views are recycled, so avatar, name and mark are set again for every position.
            ImageLoadHelper.getInstance().displayImage(member.getUserId(),
                    (ImageView) convertView.findViewById(R.id.room_member_avatar), false);
            ((TextView) convertView.findViewById(R.id.room_member_name)).setText(
                    TextUtils.isEmpty(member.getNickName()) ? member.getUserId() : member.getNickName());
            TextView markView = (TextView) convertView.findViewById(R.id.room_member_mark);
            // removeMode is tested first, so if both flags were set the remove mark would show.
            if (activity.removeMode) {
                markView.setText(R.string.room_member_remove);
                markView.setVisibility(View.VISIBLE);
            } else if (activity.banMode) {
                markView.setText(R.string.room_member_mute);
                markView.setVisibility(View.VISIBLE);
            } else {
                // Hidden outside management so a recycled cell drops an old mark.
                markView.setVisibility(View.GONE);
            }
            // A new listener on each bind carries the current position, so a recycled cell never
            // acts on an old one.
            convertView.setOnClickListener(new MemberClickListener(this, position));
            return convertView;
        }
    }
}
