/*
 * Runs one chat screen for a peer or room whose id, nick name and group flag come from the saved
 * state or the launching intent. onCreate loads the friend record (or turns a stored near-field
 * room into one), binds views, registers listeners and a broadcast receiver, binds CoreService and
 * loads the first page of history. Every send builds a ChatMessage, appends it to the messages
 * list shared with ChatContentView, saves it, then uploads media types 2, 3, 6 and 10 before
 * handing them to CoreService. For near-field rooms, focus gain marks the room joined, while
 * onDestroy records the leave time and schedules a quit broadcast about three minutes later.
 */
package com.belrenia.bealinks.ui.message;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.converter.RoomConverter;
import com.belrenia.bealinks.converter.RoomFriendConverter;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.downloader.DownloadManager;
import com.belrenia.bealinks.helper.MessageStateNotifier;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.listener.callback.ClientCallback;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.me.LocalVideoActivity;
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

/**
 * Receives incoming messages and state changes through ListenerManager, bottom-bar actions through
 * ChatBottomView and content events through ChatContentView, all routed to the same messages list
 * and CoreService.
 */
public class MucChatActivity extends ActionBackActivity implements ChatListener, ClientCallback, ChatBottomView.ChatBottomListener, ChatContentView.ChatContentListener {

    /**
     * Filled by ViewUtils.inject in onCreate; its text is set on every onResume.
     */
    @ViewInject(R.id.tv_text)
    private TextView titleTextView;
    private TextView authStateTip;

    /**
     * Picks sendMucChatMessage over sendChatMessage in sendToServer, filters which incoming
     * messages onMessage accepts, and gates the room nickname override and the back-button
     * broadcast.
     */
    boolean isGroupChat;

    ChatContentView chatContentView;
    private ChatBottomView chatBottomView;

    /**
     * Camera output target; it is kept in onSaveInstanceState so a camera result that arrives
     * after the activity is recreated can still find the file.
     */
    private Uri photoUri;
    private AudioManager audioManager = null;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity;
     * loadHistory uses it to run RefreshStateTask one second after each page load.
     */
    private Handler handler = new Handler();

    String myUserId;

    /**
     * Id of the peer or room; loadFriend also uses it as the room jid for the near-field lookup.
     */
    String userId;
    private String nickName;
    String myNickName;
    private Friend friend;

    /**
     * Non-null only when userId matches a stored near-field room; it switches saving to
     * saveNewNearFieldChatMessage and turns on the join and leave bookkeeping.
     */
    private NearFieldRoom nearFieldRoom;
    /**
     * Set once a message gets past the ban check in saveAndSend; exitChat then broadcasts a UI
     * update before finishing.
     */
    private boolean sending = false;

    /**
     * Set when userId or nickName is missing, so onCreate returns before views, listeners, the
     * receiver and the service binding exist; onPause, onKeyDown and onDestroy check it so they
     * never touch those objects.
     */
    private boolean invalidArgs = false;
    /**
     * Read from the launching intent in onCreate and never written to the saved state.
     */
    ChatMessage chatMessage;
    boolean messageTransfer = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus gain. When the "ko" extra is true, finish() only requests the close,
        // so updateRoomJoinState still runs afterwards.
        if (hasFocus) {
            if (getIntent().getBooleanExtra("ko", false)) {
                finish();
            }
            updateRoomJoinState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        ViewUtils.inject(this);
        getSupportActionBar().hide();
        AppLogger.debug(config.baseUrl + "       " + AppUtils.getApp().versionCode);

        // Falls back to the intent extras so that one read path serves both a fresh start and a
        // restore; chatMessage, however, is always taken from the intent.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null)
                savedInstanceState = intent.getExtras();
        }

        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            nickName = savedInstanceState.getString("nickName");
            isGroupChat = savedInstanceState.getBoolean("isGroupChat", false);
            photoUri = savedInstanceState.getParcelable("photoUri");
            chatMessage = (ChatMessage) getIntent().getSerializableExtra("chatMessage");
            messageTransfer = savedInstanceState.getBoolean("ismessagetransger", false);
        }

        // Both values are required; without them the screen stays empty and the rest of the setup
        // is skipped.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(nickName)) {
            invalidArgs = true;
            return;
        }


        myUserId = AppUtils.getApp().currentUser.getUserId();
        myNickName = AppUtils.getApp().currentUser.getNickName();

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Must exist before bindViews passes it to setData and before loadHistory reads its size.
        messages = new ArrayList<>();

        // Besides returning the friend, this call sets nearFieldRoom as a side effect.
        friend = loadFriend(myUserId, userId);

        DownloadManager.getInstance().setDirectory(AppConstants.musicDirectory);

        bindViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belrenia.bealinksmuChatFinish");
        // Unregistered in onDestroy; the receiver's reaction to this action lives in
        // MucChatBroadcastReceiver.
        registerReceiver(broadcastReceiver, filter);

        // Marks the conversation read before the first history page is fetched.
        FriendDao.getInstance().markUserMessageRead(myUserId, userId);
        loadHistory(true);

        //注册消息监听
        ListenerManager.getInstance().addChatMessageListener(this);
        // Both registrations are removed again in onDestroy.
        ListenerManager.getInstance().addFriendStateListener(this);
        //与服务绑定
        bindService(CoreService.getLaunchIntent(), serviceConnection, BIND_AUTO_CREATE);

        chatContentView.setClickable(true);
    }

    /**
     * Both times are in seconds. Example: quitTime 1000 and now 1200 gives 200, which is at least
     * 180, so if isJoinChatView is 0 the room is joined again through coreService; a leave 100 s
     * earlier does not trigger a rejoin. In every case the room is then marked joined (1) and a
     * near-field update is broadcast.
     */
    private void updateRoomJoinState() {
        if (nearFieldRoom != null) {
            long leaveTime = System.currentTimeMillis() / 1000 - nearFieldRoom.getQuitTime();
            if (nearFieldRoom.getIsJoinChatView() == 0 && leaveTime >= 3 * 60) {//已离开3分钟
                coreService.joinRoom(RoomConverter.toMucRoom(nearFieldRoom), AppUtils.getApp().currentUser.getUserId());
            }
            NearFieldRoomDao.getInstance().updateJoinWithRoomJid(nearFieldRoom.getRoomJid(), 1);
            BroadcastFilters.sendNearFieldRoomUpdate(this);
        }
    }

    /**
     * The friend lookup reads the field this.userId while the room lookup uses the parameter;
     * onCreate passes the field, so both match. When no friend row exists but a near-field room
     * does, the room is converted into a Friend so the rest of the class can treat both alike.
     */
    private Friend loadFriend(String myUserId, String userId) {
        Friend friend = FriendDao.getInstance().getFriend(myUserId, this.userId);
        nearFieldRoom = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(userId);
        if (friend == null && nearFieldRoom != null) {
            friend = RoomFriendConverter.toFriend(nearFieldRoom);
        }
        return friend;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these four keys are written; on restore, messageTransfer reads its default of false
        // from this bundle.
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
        outState.putString("nickName", nickName);
        outState.putBoolean("isGroupChat", isGroupChat);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Depends on messages and friend already being set. A null friend or a null room nickname
     * yields an empty room nickname.
     */
    private void bindViews() {
        authStateTip = (TextView) findViewById(R.id.auth_state_tip);

        chatContentView = (ChatContentView) findViewById(R.id.chat_content_view);

        chatContentView.setToUserId(userId);
        chatContentView.setData(messages);
        chatContentView.setMessageEventListener(this);
        chatContentView.setNickName(nickName);
        chatContentView.setRoomNickName(friend != null && friend.getRoomMyNickName() != null ? friend.getRoomMyNickName() : "");
        chatContentView.setActivity(this);
        chatContentView.setRefreshListener(new PullDownLoadListener(this));

        chatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);

        chatBottomView.setChatBottomListener(this);
    }

    /**
     * Null or empty text falls back to nickName.
     */
    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            titleTextView.setText(nickName);

        } else
            titleTextView.setText(text);

    }

    @OnClick(R.id.m_back)
    public void goBack(View view) {

        // Only group chats broadcast a message-list update before closing.
        if (isGroupChat) {
            FriendChangeBroadcaster.sendMsgUiUpdate(this);
        }

        finish();
    }

    @OnClick(R.id.m_niktname)
    public void showRoomInfo(View view) {
        Intent i = new Intent(this, RoomInfoActivity.class);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    /**
     * Package-private so helper classes in this package, given this activity, can close it.
     */
    final void closeActivity() {
        this.finish();
    }

    //获取标题 名字
    @Override
    protected void onResume() {
        super.onResume();
        // The app-wide currentRoomName wins over nickName unless it is empty.
        setTitleText(AppUtils.getApp().currentRoomName);
    }

    /**
     * The type codes match those set by the send methods: 1 text, 2 photo, 3 voice, 4 location, 5
     * draft, 6 video, 10 file; any other type is ignored. Location coordinates are stored as
     * strings and parsed back here, so a non-numeric value makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void sendByType(ChatMessage chatMessage) {
        switch (chatMessage.getType()) {
            case 1:
                onSendText(chatMessage.getContent());
                break;
            case 2:
                sendPhoto(new File(chatMessage.getFilePath()));
                break;
            case 3:
                onVoiceSent(chatMessage.getFilePath(), chatMessage.getTimeLen());
                break;
            case 4:
                sendLocation(Double.parseDouble(chatMessage.getLocation_x()), Double.parseDouble(chatMessage.getLocation_y()), chatMessage.getContent());
                break;
            case 5:
                onTextDraft(chatMessage.getContent());
                break;
            case 6:
                sendVideo(new File(chatMessage.getFilePath()));
                break;
            case 10:
                sendFile(new File(chatMessage.getFilePath()));
                break;

        }
    }

    /**
     * Only broadcasts the UI update when this screen saved at least one message.
     */
    private void exitChat() {
        if (sending) {
            FriendChangeBroadcaster.sendMsgUiUpdate(context);
        }
        finish();
    }

    //退出界面
    @Override
    public void onBackPressed() {
        exitChat();
    }

    @Override
    protected boolean handleBackAction() {
        // Returns true to tell the base class the back action was handled.
        exitChat();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped for invalid arguments because nothing was registered or bound; calling
        // unbindService for a connection that was never bound throws IllegalArgumentException.
        if (!invalidArgs) {
            chatBottomView.cancelVoiceRecord();
            ListenerManager.getInstance().removeChatMessageListener(this);
            ListenerManager.getInstance().removeFriendStateListener(this);

            unbindService(serviceConnection);
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }

            // Records the leave time in seconds and marks the room not joined, which is what
            // updateRoomJoinState later measures against its 180 s threshold.
            if (nearFieldRoom != null) {
                long curTime = (System.currentTimeMillis() / 1000);
                NearFieldRoomDao.getInstance().updateJoinWithRoomJidAndTime(nearFieldRoom.getRoomJid(), 0, curTime);
                BroadcastFilters.sendNearFieldRoomUpdate(this);
                // 3 分钟后发出退出房间的广播
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent("com.belrenia.bealinks.action.nearFieldRoom.quitRoom");
                intent.putExtra("quitRoomJiD", nearFieldRoom.getRoomJid());
                intent.putExtra("quitRoomUserId", AppUtils.getApp().currentUser.getUserId());
                // The request code is the room jid's hash, and FLAG_UPDATE_CURRENT is set, so
                // closing the same room again reuses the same PendingIntent with fresh extras, and
                // AlarmManager.set replaces the earlier alarm rather than adding a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, nearFieldRoom.getRoomJid().hashCode(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // 180000 + 500 ms is 180.5 s of elapsed realtime, just past the three-minute
                // rejoin threshold; ELAPSED_REALTIME does not wake the device, so delivery can
                // come later while it sleeps.
                am.set(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + 180000L + 500L, pendingIntent);
            }

        }
    }

    @Override
    protected void onPause() {
        // chatContentView was never bound when the arguments were invalid.
        if (invalidArgs) {
            super.onPause();
            return;
        }
        chatContentView.pause();
        super.onPause();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (invalidArgs) {
            return super.onKeyDown(keyCode, event);
        }

        // Volume keys always drive the music stream while this screen is open, and returning true
        // stops the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC, // Stream type
                        AudioManager.ADJUST_RAISE, // Direction to adjust the volume
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // Show the volume UI and play a sound
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC, // Stream type
                        AudioManager.ADJUST_LOWER, // Direction to adjust the volume
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // Show the volume UI and play a sound
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMyAvatarClick() {
        Intent intent = new Intent(context, BasicInfoActivity.class);
        intent.putExtra("userId", myUserId);
        startActivity(intent);
    }

    @Override
    public void onUserAvatarClick(String userId) {
        Intent intent = new Intent(context, BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onContentClick() {
        chatBottomView.hidePanels();
    }

    /**
     * Allows up to three retries while the service is disconnected.
     */
    @Override
    public void onResendMessage(ChatMessage chatMessage) {
        final int maxResendCount = 3;
        sendWithRetry(chatMessage, maxResendCount);
    }

    /**
     * Sends immediately when connected or when the count has reached 0, so the last attempt goes
     * out even while disconnected. Media types 2, 3, 6 and 10 that are not yet uploaded go through
     * uploadAndSend, with uploadListener reporting the outcome. Otherwise the remaining count is
     * handed to a ResendMessageTask on the small pool; for example, 3 while disconnected schedules
     * a task carrying 3.
     */
    void sendWithRetry(ChatMessage chatMessage, int retryCount) {
        AppLogger.debug("\u91cd\u8bd5\u6b21,\u5269\u4f59\u6b21\u6570:" + retryCount);
        if (coreService.isConnected() || retryCount == 0) {
            // 语音、图片、视频和文件消息需先上传
            if (chatMessage.getType() == 3
                    || chatMessage.getType() == 2
                    || chatMessage.getType() == 6
                    || chatMessage.getType() == 10) {
                if (!chatMessage.isUpload()) {
                    MessageStateNotifier.uploadAndSend(userId, chatMessage, uploadListener);
                } else {
                    sendToServer(chatMessage);
                }
            } else {
                sendToServer(chatMessage);
            }
        } else {
            ThreadPoolHolder.getSmallPool().execute(new ResendMessageTask(this, retryCount, chatMessage));
        }
    }

    void sendToServer(ChatMessage chatMessage) {
        if (isGroupChat) {
            coreService.sendMucChatMessage(userId, chatMessage);
        } else {
            coreService.sendChatMessage(userId, chatMessage);
        }
    }

    /**
     * Never assigned in the methods shown here; updateRoomJoinState, sendWithRetry and
     * sendToServer all call through it.
     */
    CoreService coreService;

    private void saveAndSend(ChatMessage chatMessage) {
        // getRoomTalkTime is compared with the current time in seconds; a value of now + 60 means
        // muted for another minute, so nothing is saved or sent. The caller has already added the
        // message to the list before this check.
        if (friend != null && friend.getRoomTalkTime() > (System.currentTimeMillis() / 1000)) {
            ToastUtils.showToast(context, AppUtils.getString2(R.string.bean_banned));
            return;
        }

        sending = true;
        // The packet id is a random UUID with its dashes removed, giving 32 hex characters.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        if (isGroupChat && !TextUtils.isEmpty(friend.getRoomMyNickName())) {
            chatMessage.setFromUserName(friend.getRoomMyNickName());
        }

        // The message is saved before any upload or send, so the stored row exists by the time
        // onStatusChanged reports an acknowledgement for it.
        if (nearFieldRoom != null) {
            ChatMessageDao.getInstance().saveNewNearFieldChatMessage(myUserId, userId, chatMessage);
            AppLogger.debug("mNearFieldRoom-------------->\u662f\u73b0\u573a\u7fa4\u804a");
        } else {
            ChatMessageDao.getInstance().saveNewSingleChatMessage(myUserId, userId, chatMessage);
        }

        // Same split as sendWithRetry: voice, photo, video and file are uploaded first unless
        // already uploaded.
        if (chatMessage.getType() == 3
                || chatMessage.getType() == 2
                || chatMessage.getType() == 6
                || chatMessage.getType() == 10) {

            if (!chatMessage.isUpload())
                MessageStateNotifier.uploadAndSend(userId, chatMessage, uploadListener);
            else {
                sendToServer(chatMessage);
            }


        } else {
            sendToServer(chatMessage);
        }
    }

    /**
     * 发送文字
     *
     * @param content 消息内容
     */
    @Override
    public void onSendText(String content) {
        // Blank input is dropped. Order matters: append to the shared list, refresh the view with
        // scrolling, then save and send.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());

        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    @Override
    public void onTextDraft(String content) {
        // Type 5 follows the same steps as text, with the same blank check.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(5);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    /**
     * 发送语音文件
     *
     * @param filePath 文件路径
     * @param timeLen  语音时长
     */
    @Override
    public void onVoiceSent(String filePath, int timeLen) {
        // File.length returns 0 for a missing file, and the cast to int overflows for files over 2
        // GiB.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        long fileSize = file.length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(3);
        chatMessage.setContent("");
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setFilePath(filePath);
        chatMessage.setFileSize((int) fileSize);
        chatMessage.setTimeLen(timeLen);
        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    /**
     * 发送图片
     *
     * @param file 文件
     */
    public void sendPhoto(File file) {
        // The original is compressed first and only the compressed path is sent; if the original
        // or the compressed file is missing, nothing happens and no message is shown.
        if (!file.exists()) {
            return;
        }
        String path = ImageUtils.compressImage(file.getAbsolutePath());
        File fm = new File(path);
        if (!fm.exists()) {
            return;
        }

        long fileSize = fm.length();

        AppLogger.debug("\u7167\u7247\u7684\u5927\u5c0f\u662f:" + fileSize);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(2);
        chatMessage.setContent("");
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setFilePath(fm.getAbsolutePath());
        chatMessage.setFileSize((int) fileSize);
        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    public void sendVideo(File file) {
        // No size limit here, unlike sendFile.
        if (!file.exists()) {
            return;
        }

        long fileSize = file.length();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(6);
        chatMessage.setContent("");
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setFilePath(file.getAbsolutePath());
        chatMessage.setFileSize((int) fileSize);
        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    //文件
    public void sendFile(File file) {

        if (!file.exists()) { // 文件不存在
            return;
        }

        long fileSize = file.length();

        // 10 * 1024 * 1024 is 10,485,760 bytes; a file of exactly that size is still allowed.
        if (fileSize > 10 * 1024 * 1024) { // 文件大于10M
            ToastUtils.showToast(AppUtils.getApp(), getString(R.string.file_message_note));
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(10);
        chatMessage.setContent("");
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setFilePath(file.getAbsolutePath());
        chatMessage.setFileSize((int) fileSize);
        chatMessage.setFileName(file.getName());
        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    /**
     * Coordinates are turned into strings with string concatenation, so 39.9 becomes "39.9", and
     * sendByType parses them back.
     */
    public void sendLocation(double Lat, double Lng, String Description) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(4);
        chatMessage.setFromUserName(myNickName);
        chatMessage.setFromUserId(myUserId);
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setLocation_x(Lat + "");
        chatMessage.setLocation_y(Lng + "");
        chatMessage.setContent(Description);

        messages.add(chatMessage);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(chatMessage);
    }

    @Override
    public void onPhotoClick() {
        // Request code 2 matches the album branch in onActivityResult.
        ImagePickerUtil.pickImage(this, 2);
        chatBottomView.hidePanels();
    }

    @Override
    public void onCameraClick() {
        // Request code 1 is the camera branch, which reads this photoUri back.
        photoUri = ImagePickerUtil.createImageUri(this, 1);
        ImagePickerUtil.captureImage(this, photoUri, 1);
        chatBottomView.hidePanels();
    }

    @Override
    public void onVideoClick() {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        intent.putExtra("action", 1);
        // Request code 3 is the video branch, which expects a "file_path" extra.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onAudioClick() {

    }

    @Override
    public void onFileClick() {
        Intent intent = new Intent(context, MemoryFileManagement.class);
        // Request code 4 is the file branch, which reads the "file_name" extra.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onLocationClick() {
        Intent intent = new Intent(context, SendBaiDuLocate.class);
        // Request code 5 is the location branch.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onLotteryClick() {

    }

    @Override
    public void onChatClosed() {
        finish();
    }

    @Override
    public boolean onMessage(String fromUserId, ChatMessage chatMessage, boolean isRoomMsg) {
        // Accepts a message only when its room flag equals isGroupChat and the sender matches
        // userId ignoring case; the return value tells the caller whether this screen displayed
        // it.
        if (isRoomMsg == isGroupChat && userId.compareToIgnoreCase(fromUserId) == 0) {
            messages.add(chatMessage);
            chatContentView.notifyDataSetChanged(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStatusChanged(int messageAck, int messageId) {
        // Linear search by database _id; only the first match is updated, and the refresh passes
        // false so the view does not scroll.
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (messageId == message.get_id()) {
                message.setMessageState(messageAck);
                chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }

    /**
     * Paging cursor; it is 0 when the list is empty, otherwise the _id of the first entry in the
     * list.
     */
    private int oldestMessageId = 0;
    private int pageSize = 20;
    /**
     * Cleared once a page comes back empty and not set back to true in this class.
     */
    boolean hasMoreMessages = true;

    List<ChatMessage> messages;

    /**
     * Each returned row is inserted at index 0, so the last row of a page ends up first in the
     * list. An own message still in state 0 that is more than 20 s old is marked state 2 in both
     * the database and memory; for example, sent at 1000 and loaded at 1025 gives 25 > 20. The
     * refresh task is posted 1000 ms later whether or not rows came back.
     */
    void loadHistory(boolean animation) {

        if (messages.size() > 0) {
            oldestMessageId = messages.get(0).get_id();
        } else {
            oldestMessageId = 0;
        }

        List<ChatMessage> list = ChatMessageDao.getInstance().getSingleChatMessages(myUserId, userId, oldestMessageId, pageSize);

        if (list != null && list.size() > 0) {
            long t1 = (System.currentTimeMillis()) / 1000;
            for (int i = 0; i < list.size(); i++) {
                ChatMessage m = list.get(i);

                if (m.isMySend() &&
                        m.getMessageState() == 0 &&
                        t1 - m.getTimeSend() > 20) {
                    ChatMessageDao.getInstance().updateMessageSendState(myUserId, userId, m.get_id(), 2);
                    m.setMessageState(2);
                }
                messages.add(0, m);
            }
        } else {
            hasMoreMessages = false;
        }


        handler.postDelayed(new RefreshStateTask(this, animation), 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) { // camera
            if (resultCode == Activity.RESULT_OK) {
                if (photoUri != null) {
                    // Uses the path part of the uri created in onCameraClick.
                    sendPhoto(new File(photoUri.getPath()));
                } else {
                    ToastUtils.showToastResource(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == 2) { // album
            if (resultCode == Activity.RESULT_OK) {
                // The album uri is converted to a filesystem path before sendPhoto checks that the
                // file exists.
                if ((data != null) && (data.getData() != null)) {
                    sendPhoto(new File(ImagePickerUtil.getPathFromUri(this, data.getData())));
                } else {
                    ToastUtils.showToastResource(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 3) { // select video
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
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
        } else if (requestCode == 4) { // select file form SD
            if (resultCode == Activity.RESULT_OK) {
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
        } else if (requestCode == 5) { // location
            if (resultCode == Activity.RESULT_OK) {

                // Missing extras default to 0, so any coordinate that is exactly 0 is treated as a
                // failure, and an empty address is treated the same way.
                double lat = data.getDoubleExtra("latitude", 0);
                double lng = data.getDoubleExtra("longitude", 0);

                // The address comes from the app's location helper, not from the result intent.
                String address = AppUtils.getApp().getLocationHelper().getAddress();

                if (lat == 0 || lng == 0 || TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(context, AppUtils.getString2(R.string.please_open_position));
                    return;
                }
                sendLocation(lat, lng, address);
            }
        }
    }

    /**
     * The same instance must be passed to bindService in onCreate and to unbindService in
     * onDestroy.
     */
    private ServiceConnection serviceConnection = new MucChatServiceConnection(this);

    private BroadcastReceiver broadcastReceiver = new MucChatBroadcastReceiver(this);

    /**
     * Passed to every uploadAndSend call so upload results come back to this activity.
     */
    private MessageStateNotifier.MessageStateCallback uploadListener = new MessageStatusCallback(this);

    @Override
    public void onLoaded(String userId) {
        // Closes the screen with a toast naming the room when the event concerns this chat's
        // userId.
        if (userId != null && userId.equals(this.userId)) {
            ToastUtils.showToast(context, AppUtils.getString2(R.string.chat_room) + nickName + AppUtils.getString2(R.string.already_deleted));
            finish();
        }
    }

    @Override
    public void onCancelled(String userId) {
        // Closes the screen with a toast built from a resource string and nickName when the event
        // concerns this chat.
        if (userId != null && userId.equals(this.userId)) {
            ToastUtils.showToast(context, AppUtils.getString2(R.string.kicked_out) + nickName);
            finish();
        }
    }

    @Override
    public void onDetailsLoaded(String jid, String userJid, String displayName) {
        // If the entry is the current user, the room nickname is updated on both the friend record
        // and the view. The list is then cleared, so loadHistory starts again from cursor 0.
        if (jid != null && jid.equals(this.userId)) {
            if (userJid.equals(myUserId)) {
                friend.setRoomMyNickName(displayName);
                chatContentView.setRoomNickName(displayName);
            }
            messages.clear();
            loadHistory(true);
        }
    }

    @Override
    public void onLoadedWithCode(String jid, int talkTime) {
        // Stores the talk time that saveAndSend compares with the current time in seconds to block
        // sending.
        if (jid != null && jid.equals(this.userId)) {
            friend.setRoomTalkTime(talkTime);
        }
    }
}
