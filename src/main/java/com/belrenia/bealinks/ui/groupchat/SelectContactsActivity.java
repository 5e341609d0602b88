package com.belrenia.bealinks.ui.groupchat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.view.HorizontalListView;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.belrenia.bealinks.xmpp.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 选择联系人: picks friends and makes a group chat of them. The chat room is created on the XMPP
 * server, then registered with the app server together with its members ([A] roomAddUrl), and
 * opened.
 * <p/>
 * With the extra requestAddInvite set, nothing is created: the picked friends go back to the
 * caller as the ArrayList extra requestAddInviteData (the same extra preselects friends picked
 * before).
 */
public class SelectContactsActivity extends BaseActivity {

    /**
     * My friends, in the order of the list.
     */
    List<Friend> contacts;
    /**
     * Positions in contacts of the picked friends, in the order they were picked, always followed
     * by one -1: the empty cell that ends the strip of picked friends.
     */
    List<Integer> selectedPositions;
    BaseAdapter contactsAdapter;
    BaseAdapter selectedAdapter;
    Button okButton;
    ProgressDialog progressDialog;
    /**
     * Null until the service connection sets it, and always null in invite mode because nothing is
     * bound.
     */
    CoreService coreService;
    /**
     * Only returns the selection (requestAddInvite).
     */
    boolean forInvite;

    private String myNickName;
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new SelectContactsServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        setTitle(R.string.select_contacts);
        // My nickname begins the room name and the creation notice.
        myNickName = AppUtils.getApp().currentUser.getNickName();
        forInvite = getIntent().getBooleanExtra("requestAddInvite", false);

        contacts = new ArrayList<Friend>();
        List<Friend> friends = FriendDao.getInstance().getAllFriends(loginUserId);
        if (friends != null) {
            for (Friend friend : friends) {
                // Only people who are friends both ways; rooms and the fixed rows are left out.
                if (friend.getRoomFlag() == 0 && friend.getStatus() == 2) {
                    contacts.add(friend);
                }
            }
        }
        selectedPositions = new ArrayList<Integer>();
        // The -1 is added before any pick so that every insert at size() - 1 lands in front of it.
        selectedPositions.add(-1);
        if (forInvite) {
            // This runs after the -1 exists, because preselect inserts in front of it.
            preselect((List<Friend>) getIntent().getSerializableExtra("requestAddInviteData"));
        }

        ListView contactsList = (ListView) findViewById(R.id.select_contacts_list);
        contactsAdapter = new ContactsAdapter(this);
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(new SelectContactsItemClickListener(this));

        HorizontalListView selectedList = (HorizontalListView) findViewById(R.id.select_contacts_selected);
        selectedAdapter = new SelectedAdapter(this);
        selectedList.setAdapter(selectedAdapter);
        selectedList.setOnItemClickListener(new RemoveContactClickListener(this));

        okButton = (Button) findViewById(R.id.select_contacts_ok);
        okButton.setOnClickListener(new ConfirmSelectionListener(this));
        updateOkButton();

        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), false, false);
        // Invite mode only returns the picks, so it never binds CoreService.
        if (!forInvite) {
            serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService returned true. Unbinding a connection that was never bound
        // throws IllegalArgumentException.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Marks the friends the caller picked before, matched by user id.
     */
    private void preselect(List<Friend> picked) {
        if (picked == null) {
            return;
        }
        for (Friend friend : picked) {
            for (int i = 0; i < contacts.size(); i++) {
                // An already picked position is skipped, so a friend listed twice is picked once.
                // A passed friend who is no longer in contacts is dropped.
                if (contacts.get(i).getUserId().equals(friend.getUserId()) && !isContactSelected(i)) {
                    selectedPositions.add(selectedPositions.size() - 1, i);
                }
            }
        }
    }

    boolean isContactSelected(int position) {
        return selectedPositions.contains(position);
    }

    void selectContact(int position) {
        // Added just before the trailing -1.
        selectedPositions.add(selectedPositions.size() - 1, position);
        // Both lists are redrawn, because the ticks and the strip read the same selection.
        contactsAdapter.notifyDataSetInvalidated();
        selectedAdapter.notifyDataSetInvalidated();
        updateOkButton();
    }

    void deselectContact(int position) {
        // Integer.valueOf makes this remove by value. remove(int) would remove the element at that
        // index instead.
        selectedPositions.remove(Integer.valueOf(position));
        contactsAdapter.notifyDataSetInvalidated();
        selectedAdapter.notifyDataSetInvalidated();
        updateOkButton();
    }

    private void updateOkButton() {
        // The -1 is not counted, e.g. three picks make a list of 4 and the button shows 3.
        okButton.setText(getString(R.string.add_chat_ok_btn, selectedPositions.size() - 1));
    }

    /**
     * Creates the room on the chat server, named after its first members, then registers it with
     * the app server along with the user ids of the picked friends; InviteResponseListener takes
     * the reply.
     */
    void submitSelection() {
        // Also fails before the service connects, which includes a tap straight after the screen
        // opens.
        if (coreService == null || !coreService.isMucReady()) {
            ToastUtils.showToastResource(this, R.string.create_muc_room_failed);
            return;
        }
        // The name is my nickname followed by the picks in picking order, e.g. "Ann", "Bob", "Cy"
        // give "Ann、Bob、Cy". With no picks it is my nickname alone and memberIds is empty.
        StringBuilder name = new StringBuilder(myNickName);
        List<String> memberIds = new ArrayList<String>();
        for (Integer position : selectedPositions) {
            // Skips the trailing -1 cell.
            if (position != -1) {
                Friend friend = contacts.get(position);
                memberIds.add(friend.getUserId());
                name.append("、").append(friend.getShowName());
            }
        }
        // The same 20 character limit as a room name typed in by hand.
        String roomName = name.length() > 20 ? name.substring(0, 20) : name.toString();

        ProgressDialogUtil.showDialog(progressDialog);
        String roomJid = coreService.queryRoom(myNickName, roomName, null, "");
        // An empty or null jid means the room was not made; the dialog is closed here because no
        // request follows.
        if (TextUtils.isEmpty(roomJid)) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            ToastUtils.showToastResource(this, R.string.create_room_failed);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("jid", roomJid);
        params.put("name", roomName);
        params.put("desc", "");
        // The member ids go as a JSON array, e.g. ["12","34"]. My own id is not among them.
        params.put("text", JSON.toJSONString(memberIds));
        // The progress dialog stays up; the reply listeners take over from here.
        addRequest(new StringJsonObjectRequest<MucRoom>(config.roomAddUrl, new InviteErrorListener(this),
                new InviteResponseListener(this), MucRoom.class, params));
    }

    /**
     * The app server registered the room: it is stored as a room row of the chat list, with a
     * notice that it was created, and the group chat opens in place of this screen.
     */
    void handleRoomResult(MucRoom room) {
        Friend friend = new Friend();
        friend.setOwnerId(loginUserId);
        // The room is stored under its jid as userId. The notice below and the chat opened last
        // use the same jid.
        friend.setUserId(room.getJid());
        friend.setNickName(room.getName());
        friend.setDescription(room.getDesc());
        // roomFlag 1 is what makes this a room row; the contact filter in onCreate leaves such
        // rows out.
        friend.setRoomFlag(1);
        friend.setRoomId(room.getId());
        friend.setRoomCreateUserId(loginUserId);
        // Time in seconds, not milliseconds.
        friend.setTimeSend(DateFormatUtils.currentTimeSeconds());
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);

        ChatMessage notice = new ChatMessage();
        notice.setType(9);
        notice.setContent(myNickName + getString(R.string.create_muc_room_notice));
        // The packet id is a random UUID with its dashes removed, 32 hex characters.
        notice.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        notice.setTimeSend(DateFormatUtils.currentTimeSeconds());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, room.getJid(), notice);

        // These broadcasts tell the other lists to reload, so the new room shows without a
        // refresh.
        FriendChangeBroadcaster.sendMsgUiUpdate(this);
        BroadcastActions.sendCardcastUpdate(this);
        sendBroadcast(new Intent("com.belrenia.bealinksupdate_mychatRoom"));

        Intent intent = new Intent(this, MucChatActivity.class);
        intent.putExtra("userId", room.getJid());
        intent.putExtra("nickName", room.getName());
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        // The chat replaces this screen, so back from it does not return to the picker.
        finish();
    }

    /**
     * My friends with a tick for the picked ones.
     */
    static class ContactsAdapter extends BaseAdapter {
        final SelectContactsActivity activity;

        ContactsAdapter(SelectContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching the positions kept in selectedPositions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.row_select_contact, parent, false);
            }
            Friend friend = activity.contacts.get(position);
            ImageLoadHelper.getInstance().displayImage(friend.getUserId(),
                    (ImageView) convertView.findViewById(R.id.select_contact_avatar), false);
            ((TextView) convertView.findViewById(R.id.select_contact_name)).setText(friend.getShowName());
            ((CheckBox) convertView.findViewById(R.id.select_contact_check)).setChecked(activity.isContactSelected(position));
            return convertView;
        }
    }

    /**
     * The picked friends' avatars; the last cell (-1) stays empty.
     */
    static class SelectedAdapter extends BaseAdapter {
        final SelectContactsActivity activity;

        SelectedAdapter(SelectContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.selectedPositions.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.selectedPositions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_selected_contact, parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.selected_contact_avatar);
            // Maps a cell of the strip to a position in contacts.
            int contactPosition = activity.selectedPositions.get(position);
            if (contactPosition == -1) {
                // Cleared explicitly so a recycled cell shows no earlier avatar.
                avatar.setImageDrawable(null);
            } else {
                ImageLoadHelper.getInstance().displayImage(activity.contacts.get(contactPosition).getUserId(), avatar, false);
            }
            return convertView;
        }
    }
}
