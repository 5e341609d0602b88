/*
 * Runs one chat screen for the user or room whose id and nickname arrive as "userId" and
 * "nickName" extras. Its history is read from ChatMessageDao in pages of 20 into the messages
 * list, which ChatContentView displays by reference. ChatBottomView callbacks and activity results
 * build outgoing ChatMessages; each is appended to that list, saved, and then either uploaded and
 * sent or sent straight through coreService. Listeners registered in onCreate push incoming
 * messages, state changes and room events into the same list and fields. When the required extras
 * are missing, onCreate stops early and sets initFailed, which the later lifecycle methods check.
 */
package com.belrenia.bealinks.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.downloader.DownloadManager;
import com.belrenia.bealinks.helper.MessageStateNotifier;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.listener.callback.ClientCallback;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.me.LocalVideoActivity;
import com.belrenia.bealinks.ui.message.RoomInfoActivity;
import com.belrenia.bealinks.ui.tool.MemoryFileManagement;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.belrenia.bealinks.util.ImageUtils;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.view.ChatBottomView;
import com.belrenia.bealinks.view.ChatContentView;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlankChatRoomActivity extends Activity implements ChatListener, ClientCallback, ChatBottomView.ChatBottomListener, ChatContentView.ChatContentListener {

    @ViewInject(R.id.tv_text)
    private TextView titleView;
    private TextView authStateTip;
    private ChatBottomView chatBottomView;
    ChatContentView chatContentView;

    String myUserId;
    String myNickName;
    List<ChatMessage> messages;
    CoreService coreService;

    String toUserId;
    private String nickName;
    boolean needRefresh;
    boolean isGroupChat;
    private Friend friend;

    private Uri cameraImageUri;
    private AudioManager audioManager = null;
    private Handler handler = new Handler();
    private boolean hasSentMessage = false;
    /**
     * Set when onCreate returns before the views, audio manager, listeners, receiver and service
     * binding exist; onPause, onKeyDown and onDestroy skip their usual work when it is true.
     */
    private boolean initFailed = false;

    private ServiceConnection serviceConnection = new BlankChatRoomServiceConnection(this);
    private BroadcastReceiver finishReceiver = new FinishBroadcastReceiver(this);

    private MessageStateNotifier.MessageStateCallback uploadListener = new BlankChatRoomMessageListener(this);

    /**
     * _id of the oldest loaded message, passed to the DAO as the paging anchor; 0 when the list is
     * empty.
     */
    private int firstMessageId = 0;
    private int pageSize = 20;
    /**
     * Cleared once a history load returns nothing.
     */
    boolean hasMoreHistory = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        ViewUtils.inject(this);

        // A fresh launch reads the intent extras, and a recreated activity reads its saved state;
        // both use the same keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                savedInstanceState = getIntent().getExtras();
            } else {
                savedInstanceState = null;
            }
        }
        if (savedInstanceState != null) {
            toUserId = savedInstanceState.getString("userId");
            nickName = savedInstanceState.getString("nickName");
            isGroupChat = savedInstanceState.getBoolean("isGroupChat", false);
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        // Both the id and the nickname are needed: every send, the DAO calls and showTitle's
        // fallback depend on them.
        if (TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(nickName)) {
            initFailed = true;
            return;
        }

        myUserId = AppUtils.getApp().currentUser.getUserId();
        myNickName = AppUtils.getApp().currentUser.getNickName();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        messages = new ArrayList<ChatMessage>();
        // friend may be null here; initViews allows for that.
        friend = FriendDao.getInstance().getFriend(myUserId, toUserId);

        DownloadManager.getInstance().setDirectory(AppConstants.musicDirectory);

        // initViews must run before loadHistory, because it hands the messages list to
        // chatContentView, and loadHistory then fills that same list.
        initViews();

        IntentFilter intentFilter = new IntentFilter();
        // onDestroy unregisters this receiver, but only when init succeeded.
        intentFilter.addAction("com.belrenia.bealinksmuChatFinish");
        registerReceiver(finishReceiver, intentFilter);

        FriendDao.getInstance().markUserMessageRead(myUserId, toUserId);

        loadHistory(true);

        ListenerManager.getInstance().addChatMessageListener(this);
        ListenerManager.getInstance().addFriendStateListener(this);
        bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("userId", toUserId);
        outState.putString("nickName", nickName);
        outState.putBoolean("isGroupChat", isGroupChat);
        // cameraImageUri is saved so that a camera result can still be found if the activity is
        // recreated while the camera is open.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void initViews() {
        authStateTip = (TextView) findViewById(R.id.auth_state_tip);

        chatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        chatContentView.setToUserId(toUserId);
        chatContentView.setData(messages);
        chatContentView.setMessageEventListener(this);
        chatContentView.setRoomNickName(friend == null || friend.getRoomMyNickName() == null ? "" : friend.getRoomMyNickName());
        chatContentView.setRefreshListener(new BlankChatRoomRefreshListener(this));

        chatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        chatBottomView.setChatBottomListener(this);
    }

    public void showTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // An empty room name falls back to the nickname from the extras.
            titleView.setText(nickName);
        } else {
            titleView.setText(title);
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        if (needRefresh) {
            sendBroadcast(new Intent("com.belrenia.bealinksroom_message"));
        }
        finish();
    }

    /**
     * 查看详细信息
     */
    @OnClick(R.id.room_info)
    public void showRoomInfo(View v) {
        Intent intent = new Intent(BlankChatRoomActivity.this, RoomInfoActivity.class);
        intent.putExtra("userId", toUserId);
        startActivity(intent);
    }

    //关闭聊天室
    final void finishActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTitle(AppUtils.getApp().currentRoomName);
    }

    private void exitChat() {
        if (hasSentMessage) {
            // Notifies other screens only if at least one message passed the talk-time check in
            // saveAndSend.
            FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initFailed) {
            return;
        }
        // Undoes each registration made in onCreate: the voice recording, both listeners, the
        // service binding and the receiver.
        chatBottomView.cancelVoiceRecord();

        ListenerManager.getInstance().removeChatMessageListener(this);
        ListenerManager.getInstance().removeFriendStateListener(this);
        unbindService(serviceConnection);
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onPause() {
        if (initFailed) {
            super.onPause();
            return;
        }

        chatContentView.pause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (initFailed) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys adjust the music stream, and returning true consumes the key.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMyAvatarClick() {
        Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
        intent.putExtra("userId", myUserId);
        startActivity(intent);
    }

    @Override
    public void onUserAvatarClick(String userId) {
        Intent intent = new Intent(AppUtils.getApp(), BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onContentClick() {
        chatBottomView.hidePanels();
    }

    @Override
    public void onResendMessage(ChatMessage msg) {
        // A manual resend allows 3 attempts while offline.
        sendMessage(msg, 3);
    }

    // 消息发送
    void sendMessage(ChatMessage msg, int resendTimes) {
        // While disconnected with attempts left, the message goes to ResendMessageTask on the
        // small pool; once connected, or once resendTimes is 0, it is sent directly.
        if (!coreService.isConnected() && resendTimes != 0) {
            ThreadPoolHolder.getSmallPool().execute(new ResendMessageTask(this, resendTimes, msg));
        } else {
            // Types 2, 3, 6 and 10 are the photo, voice, video and file messages built below. They
            // carry a local file, so they are uploaded first unless already marked as uploaded.
            if (msg.getType() == 3 || msg.getType() == 2 || msg.getType() == 6 || msg.getType() == 10) {
                if (!msg.isUpload()) {
                    MessageStateNotifier.uploadAndSend(toUserId, msg, uploadListener);
                } else {
                    sendToServer(msg);
                }
            } else {
                sendToServer(msg);
            }
        }
    }

    void sendToServer(ChatMessage msg) {
        // The isGroupChat flag from the extras chooses between the room and the one-to-one send
        // calls.
        if (isGroupChat) {
            coreService.sendMucChatMessage(toUserId, msg);
        } else {
            coreService.sendChatMessage(toUserId, msg);
        }
    }

    private void saveAndSend(ChatMessage msg) {
        // Room talk time is compared with the current time in seconds: with a talk time of 500 and
        // a current time of 400, a toast is shown and nothing is saved or sent.
        if (friend != null && (friend.getRoomTalkTime() > System.currentTimeMillis() / 1000)) {
            ToastUtils.showToast(AppUtils.getApp(), getString(R.string.banned_words));
        } else {
            hasSentMessage = true;
            // A random UUID with its hyphens removed, giving a 32-character hex packet id.
            msg.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            // In a group where the user has a room nickname, that nickname replaces the account
            // nickname as the sender name.
            if (isGroupChat && friend != null && !TextUtils.isEmpty(friend.getRoomMyNickName())) {
                msg.setFromUserName(friend.getRoomMyNickName());
            }
            // The message is stored before any upload or send begins.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(myUserId, toUserId, msg);

            if (msg.getType() == 3 || msg.getType() == 2 || msg.getType() == 6 || msg.getType() == 10) {
                if (!msg.isUpload()) {
                    MessageStateNotifier.uploadAndSend(toUserId, msg, uploadListener);
                } else {
                    sendToServer(msg);
                }
            } else {
                sendToServer(msg);
            }
        }
    }

    @Override
    public void onSendText(String text) {
        if (!TextUtils.isEmpty(text)) {
            ChatMessage msg = new ChatMessage();
            // Text messages use type 1; onTextDraft below builds the same message with type 5.
            msg.setType(1);
            msg.setContent(text);
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            messages.add(msg);
            // The message is appended and shown, scrolled into view, before saveAndSend runs.
            chatContentView.notifyDataSetChanged(true);

            saveAndSend(msg);
        }
    }

    @Override
    public void onTextDraft(String text) {
        if (!TextUtils.isEmpty(text)) {
            ChatMessage msg = new ChatMessage();
            msg.setType(5);
            msg.setContent(text);
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);

            saveAndSend(msg);
        }
    }

    @Override
    public void onVoiceSent(String filepath, int duration) {
        if (!TextUtils.isEmpty(filepath)) {
            File audioFile = new File(filepath);
            // The length in bytes, narrowed to int for setFileSize.
            long fileSize = audioFile.length();

            ChatMessage msg = new ChatMessage();
            msg.setType(3);
            msg.setContent("");
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            msg.setFilePath(filepath);
            msg.setFileSize((int) fileSize);
            msg.setTimeLen(duration);
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    public void sendPhoto(File file) {
        if (file.exists()) {
            // The compressed copy is sent, not the picked file; if the compressed file does not
            // exist, nothing is sent.
            String filePath = ImageUtils.compressImage(file.getAbsolutePath());

            file = new File(filePath);
            if (file.exists()) {
                long fileSize = file.length();
                AppLogger.debug("照片的大小是:" + fileSize);
                ChatMessage msg = new ChatMessage();
                msg.setType(2);
                msg.setContent("");
                msg.setFromUserName(myNickName);
                msg.setFromUserId(myUserId);
                msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
                msg.setFilePath(file.getAbsolutePath());
                msg.setFileSize((int) fileSize);
                messages.add(msg);
                chatContentView.notifyDataSetChanged(true);
                saveAndSend(msg);
            }
        }
    }

    public void sendVideo(File file) {
        if (file.exists()) {
            long fileSize = file.length();
            ChatMessage msg = new ChatMessage();
            msg.setType(6);
            msg.setContent("");
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            msg.setFilePath(file.getAbsolutePath());
            msg.setFileSize((int) fileSize);
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    public void sendFile(File file) {
        if (file.exists()) {
            long fileSize = file.length();
            ChatMessage msg = new ChatMessage();
            msg.setType(10);
            msg.setContent("");
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            msg.setFilePath(file.getAbsolutePath());
            msg.setFileSize((int) fileSize);
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    public void sendLocation(double latitude, double longitude, String address) {
        ChatMessage msg = new ChatMessage();
        msg.setType(4);
        msg.setFromUserName(myNickName);
        msg.setFromUserId(myUserId);
        msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
        // Latitude goes in location_x and longitude in location_y, both as decimal strings; the
        // address is the message content.
        msg.setLocation_x("" + latitude);
        msg.setLocation_y("" + longitude);
        msg.setContent(address);
        messages.add(msg);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(msg);
    }

    @Override
    public void onPhotoClick() {
        ImagePickerUtil.pickImage(this, 2);
        chatBottomView.hidePanels();
    }

    @Override
    public void onCameraClick() {
        // The URI is stored before capture so that onActivityResult (request 1) can find the
        // photo.
        cameraImageUri = ImagePickerUtil.createImageUri(this, 1);

        ImagePickerUtil.captureImage(this, cameraImageUri, 1);
        chatBottomView.hidePanels();
    }

    @Override
    public void onVideoClick() {
        Intent intent = new Intent(AppUtils.getApp(), LocalVideoActivity.class);
        intent.putExtra("action", 1);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onAudioClick() {

    }

    @Override
    public void onFileClick() {
        startActivityForResult(new Intent(AppUtils.getApp(), MemoryFileManagement.class), 4);
    }

    @Override
    public void onLocationClick() {
        startActivityForResult(new Intent(AppUtils.getApp(), SendBaiDuLocate.class), 5);
    }

    @Override
    public void onLotteryClick() {

    }

    @Override
    public boolean onMessage(String userId, ChatMessage message, boolean isGroup) {
        boolean consumed = false;
        // 如果这条消息不是这个人发的，则不需要显示到界面
        if (isGroup == isGroupChat && toUserId.compareToIgnoreCase(userId) == 0) {
            messages.add(message);
            chatContentView.notifyDataSetChanged(true);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onStatusChanged(int state, int messageId) {
        // Linear search by _id; only the first match is updated, and the view refreshes without
        // scrolling.
        for (int i = 0; i < messages.size(); ++i) {
            ChatMessage msg = messages.get(i);
            if (messageId == msg.get_id()) {
                msg.setMessageState(state);
                chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }

    void loadHistory(boolean scrollToBottom) {
        if (messages.size() > 0) {
            firstMessageId = messages.get(0).get_id();
        } else {
            firstMessageId = 0;
        }
        // Loads up to pageSize (20) messages, anchored at firstMessageId.
        List<ChatMessage> oldMessages = ChatMessageDao.getInstance().getSingleChatMessages(myUserId, toUserId, firstMessageId, pageSize);
        if (oldMessages != null && oldMessages.size() > 0) {
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < oldMessages.size(); i++) {
                ChatMessage message = oldMessages.get(i);
                // 自己发出、仍在发送中且已超过20秒的消息标记为发送失败
                if (message.isMySend() && message.getMessageState() == 0 && now - message.getTimeSend() > 20) {
                    ChatMessageDao.getInstance().updateMessageSendState(myUserId, toUserId, message.get_id(), 2);
                    message.setMessageState(2);
                }
                // Each message is inserted at index 0, so the returned order is reversed ahead of
                // the existing ones: [m9, m8, m7] followed by existing [m10] gives [m7, m8, m9,
                // m10].
                messages.add(0, message);
            }
        } else {
            hasMoreHistory = false;
        }

        // The refresh runs one second later, with scrollToBottom passed on to the task.
        handler.postDelayed(new ChatRoomRefreshTask(this, scrollToBottom), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the starters above: 1 camera, 2 album, 3 video, 4 file, 5
        // location.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (cameraImageUri != null) {
                    // The photo path comes from the URI stored in onCameraClick, not from the
                    // result intent.
                    File file = new File(cameraImageUri.getPath());
                    sendPhoto(file);
                } else {
                    ToastUtils.showToastResource(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    File file = new File(ImagePickerUtil.getPathFromUri(this, data.getData()));
                    sendPhoto(file);
                } else {
                    ToastUtils.showToastResource(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The video picker returns its path under "file_path", and the file picker
                    // (request 4) under "file_name".
                    String filePath = data.getStringExtra("file_path");
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToastResource(this, R.string.select_failed);
                    } else {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            ToastUtils.showToastResource(this, R.string.select_failed);
                        } else {
                            sendVideo(file);
                        }
                    }
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("file_name");
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showToastResource(this, R.string.select_failed);
                } else {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        ToastUtils.showToastResource(this, R.string.select_failed);
                    } else {
                        sendFile(file);
                    }
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                // The address comes from the app's location helper; latitude and longitude come
                // from the result, each defaulting to 0. Any 0 coordinate or an empty address
                // counts as a failure.
                String address = AppUtils.getApp().getLocationHelper().getAddress();
                if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
                    sendLocation(latitude, longitude, address);
                } else {
                    ToastUtils.showToast(AppUtils.getApp(), getString(R.string.position_failed));
                }
            }
        }
    }

    @Override
    public void onChatClosed() {
    }

    @Override
    public void onLoaded(String userId) {
        // An event for this room shows a toast and closes the screen.
        if (userId != null && userId.equals(toUserId)) {
            ToastUtils.showToast(AppUtils.getApp(), getString(R.string.room) + nickName + getString(R.string.by_delete));
            finish();
        }

    }

    @Override
    public void onCancelled(String userId) {
        if (userId != null && userId.equals(toUserId)) {
            ToastUtils.showToast(AppUtils.getApp(), getString(R.string.kicked_out_room_colon) + nickName);
            finish();
        }

    }

    @Override
    public void onDetailsLoaded(String userId, String memberUserId, String userRoomMemberNickName) {
        if (userId != null && userId.equals(toUserId)) {
            // If the changed member is the current user, the room nickname used for display and
            // for sending is updated.
            if (memberUserId.equals(myUserId)) {
                if (friend != null) friend.setRoomMyNickName(userRoomMemberNickName);
                chatContentView.setRoomNickName(userRoomMemberNickName);
            }
            // Clearing the list first makes loadHistory start again from anchor 0 and reload the
            // newest page.
            messages.clear();
            loadHistory(true);
        }
    }

    @Override
    public void onLoadedWithCode(String userId, int code) {
        if (userId != null && userId.equals(toUserId)) {
            // The code is stored as the room talk time that saveAndSend compares with the current
            // time in seconds.
            if (friend != null) friend.setRoomTalkTime(code);
        }
    }
}
