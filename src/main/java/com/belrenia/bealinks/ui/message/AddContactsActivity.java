/*
 * Lists the user's friends who may join a group chat, lets them be ticked and posts the ticked
 * user ids to the server. contacts is filtered once in onCreate. selectedContacts holds positions
 * into it, and checkContact and uncheckContact keep its -1 last while refreshing both adapters and
 * the OK label. submitContacts maps the positions to user ids, shows progressDialog and hands the
 * reply to the listener classes; finishAdding returns RESULT_OK. Both adapters read the activity's
 * lists directly on each redraw.
 */
package com.belrenia.bealinks.ui.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.view.HorizontalListView;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds friends to a group chat ([A] roomMemberAddUrl). Started by RoomInfoActivity with the extras
 * roomId (the app server's room id) and memberIds (user ids already in the room, who are not
 * offered); RESULT_OK once the server took them in.
 */
public class AddContactsActivity extends BaseActivity {

    /**
     * Its indices are the positions stored in selectedContacts, so it is not changed after
     * onCreate.
     */
    private List<Friend> contacts;
    /**
     * Positions in contacts of the checked friends, followed by one -1: the empty cell that ends the
     * strip of checked friends.
     */
    List<Integer> selectedContacts;
    BaseAdapter contactsAdapter;
    BaseAdapter selectedAdapter;
    Button okButton;
    ProgressDialog progressDialog;

    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        setTitle(R.string.room_add_members);
        // Sent back as the server room id in submitContacts.
        roomId = getIntent().getStringExtra("roomId");
        // May be null; then no friend is left out for already being a member.
        List<String> memberIds = getIntent().getStringArrayListExtra("memberIds");

        contacts = new ArrayList<Friend>();
        // A null result leaves contacts empty, and both lists show nothing.
        List<Friend> friends = FriendDao.getInstance().getAllFriends(loginUserId);
        if (friends != null) {
            for (Friend friend : friends) {
                // A friend is offered only with room flag 0 and status 2 and when not in
                // memberIds. A friend with status 2 whose id is in memberIds is skipped.
                if (friend.getRoomFlag() == 0 && friend.getStatus() == 2
                        && (memberIds == null || !memberIds.contains(friend.getUserId()))) {
                    contacts.add(friend);
                }
            }
        }
        selectedContacts = new ArrayList<Integer>();
        // The sentinel goes in before the adapters and the label read the list, so size() - 1 is
        // the count from the start.
        selectedContacts.add(-1);

        ListView contactsList = (ListView) findViewById(R.id.select_contacts_list);
        contactsAdapter = new ContactsAdapter();
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(new AddContactItemClickListener(this));

        HorizontalListView selectedList = (HorizontalListView) findViewById(R.id.select_contacts_selected);
        selectedAdapter = new SelectedAdapter();
        selectedList.setAdapter(selectedAdapter);
        selectedList.setOnItemClickListener(new AddContactsItemClickListener(this));

        okButton = (Button) findViewById(R.id.select_contacts_ok);
        okButton.setOnClickListener(new AddContactsClickListener(this));
        // Shows a count of 0 until something is ticked.
        updateOkButton();

        progressDialog = ProgressDialogUtil.createProgressDialog(this, null, getString(R.string.please_wait), false, false);
    }

    boolean isChecked(int position) {
        // The int is boxed and compared by equals; -1 never matches, since positions start at 0.
        return selectedContacts.contains(position);
    }

    void checkContact(int position) {
        // Inserts just before the last index so -1 stays last. Example: [3, -1] and checking 7
        // gives [3, 7, -1].
        selectedContacts.add(selectedContacts.size() - 1, position);
        // Both lists are redrawn so ticks and the avatar strip agree with the list.
        contactsAdapter.notifyDataSetInvalidated();
        selectedAdapter.notifyDataSetInvalidated();
        updateOkButton();
    }

    void uncheckContact(int position) {
        // Removes by value, not by index. With [3, 7, -1], unchecking 7 removes the element 7,
        // whereas remove(7) would look for index 7.
        selectedContacts.remove(Integer.valueOf(position));
        contactsAdapter.notifyDataSetInvalidated();
        selectedAdapter.notifyDataSetInvalidated();
        updateOkButton();
    }

    private void updateOkButton() {
        // Leaves out the sentinel, e.g. [3, 7, -1] shows 2.
        okButton.setText(getString(R.string.add_chat_ok_btn, selectedContacts.size() - 1));
    }

    /**
     * Sends the user ids of the checked friends; AddContactsResponseListener takes the reply.
     */
    void submitContacts() {
        // A size of 1 means only the sentinel is left, so nothing is ticked and no request is
        // sent.
        if (selectedContacts.size() <= 1) {
            ToastUtils.showToastResource(this, R.string.please_selected_friend);
            return;
        }
        List<String> userIds = new ArrayList<String>();
        for (Integer position : selectedContacts) {
            // Skips the sentinel and keeps the order in which friends were ticked.
            if (position != -1) {
                userIds.add(contacts.get(position).getUserId());
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("roomId", roomId);
        // The ids go as one JSON array string in the text parameter.
        params.put("text", JSON.toJSONString(userIds));
        // The dialog is shown before the request is queued; both listener classes are handed this
        // activity.
        ProgressDialogUtil.showDialog(progressDialog);
        addRequest(new StringJsonObjectRequest<Void>(config.roomMemberAddUrl, new AddContactsErrorListener(this),
                new AddContactsResponseListener(this), Void.class, params));
    }

    void finishAdding() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The friends that can be added, with a tick for the checked ones.
     */
    class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the list never reorders.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so avatar, name and tick are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_contact, parent, false);
            }
            Friend friend = contacts.get(position);
            ImageLoadHelper.getInstance().displayImage(friend.getUserId(),
                    (ImageView) convertView.findViewById(R.id.select_contact_avatar), false);
            ((TextView) convertView.findViewById(R.id.select_contact_name)).setText(friend.getShowName());
            ((CheckBox) convertView.findViewById(R.id.select_contact_check)).setChecked(isChecked(position));
            return convertView;
        }
    }

    /**
     * The checked friends' avatars; the last cell (-1) stays empty.
     */
    class SelectedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_contact, parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.selected_contact_avatar);
            // Either a position into contacts or the -1 sentinel.
            int contactPosition = selectedContacts.get(position);
            if (contactPosition == -1) {
                // Clears the picture so a recycled cell does not keep an earlier avatar.
                avatar.setImageDrawable(null);
            } else {
                ImageLoadHelper.getInstance().displayImage(contacts.get(contactPosition).getUserId(), avatar, false);
            }
            return convertView;
        }
    }
}
