/*
 * Runs a one-to-one chat screen: it loads the friend from the saved state or the launching intent,
 * pages stored history into an in-memory message list shown by ChatContentView, and turns
 * ChatBottomView actions and picker results into outgoing messages. Each method that creates an
 * outgoing message builds a ChatMessage, appends it to the list, refreshes the view and calls
 * saveAndSend, which stores the row and then hands it to CoreService, either directly or after an
 * upload. Incoming messages arrive through ChatListener while the activity is registered between
 * onCreate and onDestroy, and status changes update matching rows in place. The bound CoreService
 * must be available before any message is sent or resent.
 */
package com.belrenia.bealinks.ui.message;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.me.LocalVideoActivity;
import com.belrenia.bealinks.ui.plugin.LotteryWheelActivity;
import com.belrenia.bealinks.ui.tool.MemoryFileManagement;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.belrenia.bealinks.util.ImageUtils;
import com.belrenia.bealinks.util.AppLogger;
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

public class ChatActivity extends ActionBackActivity implements ChatListener, ChatBottomView.ChatBottomListener, ChatContentView.ChatContentListener {
    @ViewInject(R.id.img_show_roomInfo)
    private ImageButton roomInfoButton;
    ChatContentView chatContentView;
    private AudioManager audioManager = null;
    private TextView authStateTip;
    private ChatBottomView chatBottomView;
    String myUserId;
    @ViewInject(R.id.tv_text)
    private TextView titleText;
    private String myNickName;
    Friend friend;
    /**
     * Rows shown by the content view; loadHistory inserts at index 0, while sends and received
     * messages append at the end, and each change is followed by notifyDataSetChanged.
     */
    List<ChatMessage> messages;
    /**
     * Must be non-null before any send or resend path runs, since each one dereferences it.
     */
    CoreService coreService;
    /**
     * Built during construction on the main thread, so its posts, such as the delayed refresh in
     * loadHistory, run on the main looper.
     */
    private Handler uiHandler = new Handler();
    ChatMessage forwardedMessage;
    boolean isMessageTransfer = false; // 是否是转发过来的信息
    /**
     * Set by saveAndSend; exitChat sends the message-list update broadcast only when this is true.
     */
    private boolean messageSent = false; // have sent message
    private ServiceConnection serviceConnection = new ChatServiceConnection(this);
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so onActivityResult request 1 still
     * finds the capture target after the activity is recreated.
     */
    Uri cameraImageUri;
    // 消息状态监听器
    private MessageStateNotifier.MessageStateCallback sendResultListener = new ChatMessageListener(this);

    /**
     * Unlike exitChat, this broadcasts the message UI update whether or not anything was sent.
     */
    @OnClick(2131558763)
    public void goBack(View view) {
        finish();
        FriendChangeBroadcaster.sendMsgUiUpdate(context);
    }

    @OnClick(R.id.img_show_roomInfo)
    public void showInfo(View view) {
        Intent intent = new Intent(this, BasicInfoActivity.class);
        intent.putExtra("userId", friend.getUserId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        ViewUtils.inject(this);

        // The current user must already be set on the application object; its id and nickname are
        // stamped on each outgoing message.
        myUserId = AppUtils.getApp().currentUser.getUserId();
        myNickName = AppUtils.getApp().currentUser.getNickName();

        // After a restore, the saved bundle holds only "friend" and the camera URI, so the transfer
        // flag reads as false. The forwarded message is always read from the launching intent, never
        // from the saved state.
        Bundle extras = null;
        if (savedInstanceState != null) {
            extras = savedInstanceState;
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        } else {
            if (getIntent() != null) {
                extras = getIntent().getExtras();
            }
        }

        // friend must come out non-null here, because initViews and the read-marking below
        // dereference it without checks.
        if (extras != null) {
            friend = (Friend) extras.getSerializable("friend");
            forwardedMessage = (ChatMessage) getIntent().getSerializableExtra("chatMessage");
            isMessageTransfer = extras.getBoolean("ismessagetransger", false);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        messages = new ArrayList<>();

        // Sets the directory on the shared DownloadManager instance, not as a per-screen setting.
        DownloadManager.getInstance().setDirectory(AppConstants.musicDirectory);

        // initViews hands the messages list to chatContentView before loadHistory fills it.
        initViews();
        FriendDao.getInstance().markUserMessageRead(myUserId, friend.getUserId());
        loadHistory(true);
        // Paired with removal in onDestroy, so the listener manager holds no reference to a
        // destroyed activity.
        ListenerManager.getInstance().addChatMessageListener(this);

        // BIND_AUTO_CREATE starts CoreService if it is not running; the connection is unbound in
        // onDestroy.
        bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("friend", friend);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * Replays a prepared ChatMessage through the matching send method, so it is stored and sent as
     * a new message with a fresh packet id. Type codes not listed, such as 7, fall through and
     * nothing happens.
     */
    void dispatchMessage(ChatMessage chatMessage) {
        switch (chatMessage.getType()) {
            case 1: // text
                onSendText(chatMessage.getContent());
                break;
            case 2: // image
                // Images go through sendPhotoFile, so the file is compressed, and the message is
                // dropped without notice if the file no longer exists.
                sendPhotoFile(new File(chatMessage.getFilePath()));
                break;
            case 3: // voice
                onVoiceSent(chatMessage.getFilePath(), chatMessage.getTimeLen());
                break;
            case 4: // location
                // Coordinates are stored as strings. Double.parseDouble accepts "12.5" but throws
                // NumberFormatException on "" and NullPointerException on null.
                sendLocation(Double.parseDouble(chatMessage.getLocation_x()), Double.parseDouble(chatMessage.getLocation_y()), chatMessage.getContent());
                break;
            case 5: // text draft
                onTextDraft(chatMessage.getContent());
                break;
            case 6: // video
                sendVideoFile(new File(chatMessage.getFilePath()));
                break;
            case 10: // file
                sendDocumentFile(new File(chatMessage.getFilePath()));
                break;
        }
    }

    private void initViews() {
        getSupportActionBar().hide();
        titleText.setText(friend.getNickName());
        // For the "8888" id the profile button is hidden; the same id also forces message state 1
        // in onStatusChanged and loadHistory.
        if (friend.getUserId().equals("8888")) {
            roomInfoButton.setVisibility(View.INVISIBLE);
        }
        authStateTip = (TextView) findViewById(R.id.auth_state_tip);
        chatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        chatContentView.setToUserId(friend.getUserId());
        chatContentView.setData(messages);
        chatContentView.setMessageEventListener(this);
        chatContentView.setRefreshListener(new ChatPullDownListener(this));
        chatContentView.setActivity(this);

        chatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        chatBottomView.setChatBottomListener(this);
    }


    /**
     * Used by both onBackPressed and handleBackAction. The update broadcast is sent only if this
     * screen sent something.
     */
    private void exitChat() {
        if (messageSent) {
            FriendChangeBroadcaster.sendMsgUiUpdate(context);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitChat();
    }

    @Override
    protected boolean handleBackAction() {
        exitChat();
        // Returning true marks the back action as handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any recording in progress so it does not outlive the screen.
        chatBottomView.cancelVoiceRecord();
        ListenerManager.getInstance().removeChatMessageListener(this);
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        // Lets the content view pause its own work before the activity's onPause runs.
        chatContentView.pause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream, showing the volume UI and playing a feedback
        // sound, and are always consumed; all other keys go to super.
        boolean eventConsumed = true;
        switch (keyCode) {
            // increase the volume
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            // decrease the volume
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                eventConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return eventConsumed;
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

    @Override
    public void onResendMessage(ChatMessage msg) {
        // Resends started by the user begin with a retry count of 3.
        sendWithRetry(msg, 3);
    }

    /**
     * While CoreService is disconnected and retry is non-zero, the work goes to
     * ResendMessageRunnable on the small pool with the current count. Once retry is 0 or the
     * service is connected, the message is sent. Unlike saveAndSend, this neither stores the
     * message nor assigns a new packet id, so the existing row and packet id are reused.
     */
    void sendWithRetry(final ChatMessage msg, final int retry) {
        //得到循环的次数
        AppLogger.debug("重试次,剩余次数:" + retry);
        if (!coreService.isConnected() && retry != 0) {
            ThreadPoolHolder.getSmallPool().execute(new ResendMessageRunnable(this, retry, msg));
        } else {
            // voice, image, video and file messages are uploaded first
            if (msg.getType() == 3 || msg.getType() == 2
                    || msg.getType() == 6 || msg.getType() == 10) {
                // isUpload being true skips the upload, so a resend after a successful upload does
                // not upload the file again.
                if (msg.isUpload()) {
                    coreService.sendChatMessage(friend.getUserId(), msg);
                } else {
                    MessageStateNotifier.uploadAndSend(friend.getUserId(), msg, sendResultListener);
                }
            } else {
                coreService.sendChatMessage(friend.getUserId(), msg);
            }
        }
    }

    /**
     * Called once for each new outgoing message, after it has been appended and the view
     * refreshed. The packet id is a random UUID with its dashes removed (32 hex characters) and is
     * set before saving, so the DAO receives it. Saving comes before sending, so the row exists
     * even if the upload or send fails.
     */
    private void saveAndSend(ChatMessage msg) {
        messageSent = true;
        msg.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // 存储发送消息
        ChatMessageDao.getInstance().saveNewSingleChatMessage(myUserId, friend.getUserId(), msg);

        // 发送消息
        if (msg.getType() == 3 || msg.getType() == 2
                || msg.getType() == 6 || msg.getType() == 10) {
            if (msg.isUpload()) {
                coreService.sendChatMessage(friend.getUserId(), msg);
            } else {
                MessageStateNotifier.uploadAndSend(friend.getUserId(), msg, sendResultListener);
            }
        } else {
            coreService.sendChatMessage(friend.getUserId(), msg);
        }
    }

    @Override
    public void onSendText(String text) {
        // TextUtils.isEmpty covers both null and "", so neither creates a message.
        if (!TextUtils.isEmpty(text)) {
            ChatMessage msg = new ChatMessage();
            msg.setType(1);
            msg.setContent(text);
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            // The time is in seconds, matching the seconds comparison loadHistory uses for its
            // 20-second rule.
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());

            // 添加到列表
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    @Override
    public void onTextDraft(String text) {
        // Same as onSendText but with type 5, which dispatchMessage maps back to this method.
        if (!TextUtils.isEmpty(text)) {
            ChatMessage msg = new ChatMessage();
            msg.setType(5);
            msg.setContent(text);
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());

            // 添加到列表
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    @Override
    public void onVoiceSent(String filePath, int totalTime) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long fileSize = file.length();
            ChatMessage msg = new ChatMessage();
            msg.setType(3);
            msg.setContent("");
            msg.setFromUserName(myNickName);
            msg.setFromUserId(myUserId);
            msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
            msg.setFilePath(filePath);
            msg.setFileSize((int) fileSize);
            msg.setTimeLen(totalTime);

            // 添加到列表
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    public void sendPhotoFile(File originfile) {
        // Nothing happens if the original file is missing or if compression yields no file.
        // compressImage returns the path of the compressed copy, and the message points at that
        // copy rather than the original.
        if (originfile.exists()) {

            String filepath = originfile.getAbsolutePath();
            filepath = ImageUtils.compressImage(filepath);
            // 压缩后的文件
            File file = new File(filepath);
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
                // 添加到列表
                messages.add(msg);
                chatContentView.notifyDataSetChanged(true);
                saveAndSend(msg);
            }
        }
    }

    public void sendVideoFile(File file) {
        // The file is attached unchanged; a missing file is ignored without a toast.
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

            // 添加到列表
            messages.add(msg);
            chatContentView.notifyDataSetChanged(true);
            saveAndSend(msg);
        }
    }

    public void sendDocumentFile(File file) {
        if (file.exists()) {
            long fileSize = file.length();
            // files larger than 10 MB are rejected
            if (fileSize > 10485760L) {
                ToastUtils.showToast(AppUtils.getApp(), getString(R.string.file_message_note));
            } else {
                // Reached for sizes up to and including 10485760 bytes (10 × 1024 × 1024); for
                // example, 10485761 bytes takes the toast branch instead.
                ChatMessage msg = new ChatMessage();
                msg.setType(10);
                msg.setContent("");
                msg.setFromUserName(myNickName);
                msg.setFromUserId(myUserId);
                msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
                msg.setFilePath(file.getAbsolutePath());
                msg.setFileSize((int) fileSize);
                // Only file messages carry a file name, taken from the last path segment.
                msg.setFileName(file.getName());

                // 添加到列表
                messages.add(msg);
                chatContentView.notifyDataSetChanged(true);
                saveAndSend(msg);
            }
        }
    }

    /**
     * The coordinates become decimal strings by concatenation, the form dispatchMessage parses
     * back with Double.parseDouble. There is no guard here, so every call produces and sends a
     * message.
     */
    public void sendLocation(double x, double y, String content) {
        ChatMessage msg = new ChatMessage();
        msg.setType(4);
        msg.setFromUserName(myNickName);
        msg.setFromUserId(myUserId);
        msg.setTimeSend(DateFormatUtils.currentTimeSeconds());
        msg.setLocation_x(x + "");
        msg.setLocation_y(y + "");
        msg.setContent(content);

        // 添加到列表
        messages.add(msg);
        chatContentView.notifyDataSetChanged(true);
        saveAndSend(msg);
    }

    @Override
    public void onPhotoClick() {
        // Request code 2 routes the picked image to the album branch of onActivityResult.
        ImagePickerUtil.pickImage(this, 2);
        chatBottomView.hidePanels();
    }

    @Override
    public void onCameraClick() {
        // Assigned before the camera starts because the camera result intent is not read; the
        // photo path comes from this URI.
        cameraImageUri = ImagePickerUtil.createImageUri(this, 1);
        ImagePickerUtil.captureImage(this, cameraImageUri, 1);
        chatBottomView.hidePanels();
    }

    @Override
    public void onVideoClick() {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        intent.putExtra("action", 1);
        // Request code 3; the result carries the chosen path in the "file_path" extra.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onAudioClick() {

    }

    @Override
    public void onFileClick() {
        // 选择文件
        final Intent intent = new Intent(context, MemoryFileManagement.class);
        // Request code 4; the result's "file_name" extra holds a full path, which is passed to new
        // File.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onLocationClick() {
        // Request code 5; only the coordinates are read from the result, and the address comes
        // from the app's location helper.
        startActivityForResult(new Intent(context, SendBaiDuLocate.class), 5);
    }

    @Override
    public void onLotteryClick() {
        startActivity(new Intent(context, LotteryWheelActivity.class));
    }

    @Override
    public void onChatClosed() {
        // Finishes without the update broadcast that exitChat or goBack may send.
        finish();
    }

    @Override
    public boolean onMessage(String from, ChatMessage msg, boolean isGroupMsg) {
        // Only one-to-one messages whose sender equals the friend's id, ignoring case, are
        // appended; for example "Abc" matches "abc". Returns true only when the message was added
        // here, and false for group messages or other senders.
        boolean valid = false;
        if (!isGroupMsg) {
            if (friend.getUserId().compareToIgnoreCase(from) == 0) {
                // 添加到列表
                messages.add(msg);
                chatContentView.notifyDataSetChanged(true);
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onStatusChanged(int newStatus, int msgId) {
        // Linear search by local _id: only the first match is updated, and then the loop stops.
        // For the "8888" friend the state is forced to 1 whatever newStatus is. If nothing
        // matches, the list is untouched and no refresh happens.
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (msgId == msg.get_id()) {
                msg.setMessageState(friend.getUserId().equals("8888") ? 1 : newStatus);
                chatContentView.notifyDataSetChanged(false);
                break;
            }
        }
    }

    // 每一页的消息长度
    private int pageSize = 20;
    // 最上边的消息,就是_id 最小的
    private int mostTopId = 0;
    // 是否有更多的历史消息可以加载
    boolean hasMoreHistory = true;

    /**
     * Asks the DAO for a page of pageSize rows relative to mostTopId, which is the current first
     * message's _id, or 0 when the list is empty, as on the first call from onCreate. Each row is
     * inserted at index 0 in turn, so the DAO's order is reversed: rows [a, b, c] ahead of
     * existing [d] give [c, b, a, d]. A null or empty page clears hasMoreHistory.
     * ChatRefreshRunnable runs 1 s later with the instant flag, whether or not rows were found.
     */
    void loadHistory(final boolean instant) {
        if (messages.size() > 0) {
            ChatMessage mostTopMsg = messages.get(0);
            mostTopId = mostTopMsg.get_id();
        } else {
            mostTopId = 0;
        }

        // 加载更多的消息
        List<ChatMessage> newMessages = ChatMessageDao.getInstance().getSingleChatMessages(myUserId, friend.getUserId(),
                mostTopId, pageSize);
        if (newMessages != null && newMessages.size() > 0) {
            // In seconds, to match getTimeSend. A message of mine still in state 0, sent at T, is
            // marked 2 both in the database and in memory when the time is T + 21, but not at T +
            // 20, because the test is strictly greater.
            long currentTimeSeconds = System.currentTimeMillis() / 1000;
            for (int i = 0; i < newMessages.size(); i++) {
                ChatMessage msg = newMessages.get(i);
                if (msg.isMySend()) {
                    // still sending after 20 seconds: mark as failed
                    if (msg.getMessageState() == 0
                            && (currentTimeSeconds - msg.getTimeSend()) > 20) {
                        ChatMessageDao.getInstance().updateMessageSendState(myUserId, friend.getUserId(),
                                msg.get_id(), 2);
                        msg.setMessageState(2);
                    }
                }
                // Applied after the timeout check, so for this id state 1 wins in memory even if
                // state 2 was just written to the database.
                if (friend.getUserId().equals("8888"))
                    msg.setMessageState(1);

                // 加入到列表的0的位置上
                messages.add(0, msg);
            }
        } else {
            hasMoreHistory = false;
        }

        uiHandler.postDelayed(new ChatRefreshRunnable(this, instant), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the launches in this class: 1 camera, 2 album, 3 video, 4 file,
        // 5 location.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && cameraImageUri != null) {
                String fullPath = ImagePickerUtil.findImagePath(this, cameraImageUri.getPath());
                // If findImagePath cannot find the capture, it is saved to the album through
                // SaveAlbumCallback. The photo is sent from the URI path in both cases, without
                // waiting for that save.
                if (fullPath == null) {
                    ImagePickerUtil.saveToAlbum(this, cameraImageUri, new SaveAlbumCallback(this));
                }
                sendPhotoFile(new File(cameraImageUri.getPath()));
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    String imagePath = ImagePickerUtil.getPathFromUri(ChatActivity.this, data.getData());
                    sendPhotoFile(new File(imagePath));
                } else {
                    ToastUtils.showToastResource(ChatActivity.this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // An empty path and a file that no longer exists both end in the same
                    // select-failed toast.
                    String filePath = data.getStringExtra("file_path");
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToastResource(ChatActivity.this, R.string.select_failed);
                    } else {
                        File file = new File(filePath);
                        if (file.exists()) {
                            sendVideoFile(file);
                        } else {
                            ToastUtils.showToastResource(ChatActivity.this, R.string.select_failed);
                        }
                    }
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("file_name");
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showToastResource(ChatActivity.this, R.string.select_failed);
                } else {
                    File file = new File(filePath);
                    if (file.exists()) {
                        sendDocumentFile(file);
                    } else {
                        ToastUtils.showToastResource(ChatActivity.this, R.string.select_failed);
                    }
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // Missing extras default to 0, which counts as no fix: a latitude of 0, a
                // longitude of 0 or an empty address shows the enable-location toast instead of
                // sending.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String address = AppUtils.getApp().getLocationHelper().getAddress();
                if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
                    sendLocation(latitude, longitude, address);
                } else {
                    ToastUtils.showToast(context, AppUtils.getString2(R.string.please_open_position));
                }
            }
        }
    }
}
