package com.belrenia.bealinks.xmpp;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.belrenia.bealinks.xmpp.util.JidUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Group chat (MUC) counterpart of XmppMessageProcessor: creates and joins rooms on the
 * "conference." service of the server, sends room messages (the same JSON bodies as one-to-one
 * chat) and stores the ones it receives. A room is known to the app by the local part of its JID.
 */
public class XMucChatManager {
    GeoCoder geoCoder;
    CoreService coreService;
    private XMPPConnection connection;
    String userName;
    String ownerId;
    String nickName;
    String serviceName;
    /**
     * Rooms of this session, keyed by full room JID; a MultiUserChat is made once per room and
     * joined again when needed.
     */
    private Map<String, MultiUserChat> rooms = new ConcurrentHashMap<>();

    public XMucChatManager(CoreService coreService, XMPPConnection connection) {
        this.coreService = coreService;
        this.connection = connection;
        // The local part of the logged-in JID; it also serves as ownerId for stored messages.
        userName = StringUtils.parseName(connection.getUser());
        ownerId = userName;
        nickName = AppUtils.getApp().currentUser.getNickName();
        serviceName = connection.getServiceName();
        // Only packets that pass the group chat filter reach the listener; invitations arrive on
        // their own listener.
        connection.addPacketListener(new GroupMessageListener(this), new GroupChatFilter(this));
        MultiUserChat.addInvitationListener(connection, new MucInvitationListener(this));
        // 加入以前的房间
        ThreadPoolHolder.getDefaultPool().execute(new RoomRejoinTask(this));
    }

    /**
     * Called after each new authentication: a changed account drops the rooms of the previous
     * one; either way the stored rooms are joined again, since a new connection is in none.
     */
    public void refreshUser() {
        String name = StringUtils.parseName(connection.getUser());
        // The old account's MultiUserChat objects are dropped so they are not reused for the new
        // account.
        if (!this.userName.equals(name)) {
            rooms.clear();
            this.userName = name;
            this.ownerId = name;
        }
        nickName = AppUtils.getApp().currentUser.getNickName();
        ThreadPoolHolder.getDefaultPool().execute(new RoomRejoinTask(this));
    }

    /**
     * "@conference." plus the service name: a room JID is the room id plus this suffix.
     */
    static String buildRoomSuffix(String serviceName) {
        return "@conference." + serviceName;
    }

    MultiUserChat getRoom(String roomJid) {
        return rooms.get(roomJid);
    }

    /**
     * Creates a room and joins it as nickName. The room id is made here; it is returned once the
     * server has the room, or null when that fails. Blocks the calling thread, but the network
     * work runs on the background pool.
     */
    public String queryRoom(String nickName, String roomName, String password, String description) {
        // 32 hex characters: a UUID without its four dashes.
        String roomId = UUID.randomUUID().toString().replaceAll("-", "");
        FutureTask<String> task = new FutureTask<>(new RoomCreateTask(this, roomId, nickName, roomName, description));
        ThreadPoolHolder.getDefaultPool().execute(task);
        try {
            // Waits four packet reply timeouts, e.g. 20000 ms for 5000, because creating a room
            // takes several round trips: join, form request, form submit. A timeout does not
            // cancel the task.
            return task.get(connection.getPacketReplyTimeout() * 4, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            AppLogger.error("XMucChatManager 创建房间失败:" + e);
            return null;
        }
    }

    /**
     * Runs on the background pool: an instant room, kept when it empties and named as given.
     */
    final String createRoom(String roomId, String nickName, String roomName, String description) {
        String roomJid = roomId + buildRoomSuffix(serviceName);
        MultiUserChat muc = new MultiUserChat(connection, roomJid);
        try {
            // Not create(): Smack 4.0.7 reads only the last status code of the answer, and a server
            // may put 110 after 201. A new room is ours to configure either way.
            muc.createOrJoin(nickName);
            // The answer form starts from the fields the server offered.
            Form form = muc.getConfigurationForm().createAnswerForm();
            setAnswer(form, "muc#roomconfig_roomname", roomName);
            setAnswer(form, "muc#roomconfig_roomdesc", description);
            // Fields the server does not offer are skipped, since answering an absent field
            // throws.
            if (form.getField("muc#roomconfig_persistentroom") != null) {
                form.setAnswer("muc#roomconfig_persistentroom", true);
            }
            muc.sendConfigurationForm(form);
        } catch (SmackException e) {
            AppLogger.error("XMucChatManager 创建房间失败:" + e);
            return null;
        } catch (XMPPException.XMPPErrorException e) {
            AppLogger.error("XMucChatManager 创建房间失败:" + e);
            return null;
        }
        // Only a room that was created and configured is recorded; a failed one is not kept.
        rooms.put(roomJid, muc);
        AppLogger.debug("新建了一个群聊：" + roomJid);
        return roomId;
    }

    private void setAnswer(Form form, String variable, String value) {
        // An empty value leaves the server's default.
        if (!TextUtils.isEmpty(value) && form.getField(variable) != null) {
            form.setAnswer(variable, value);
        }
    }

    /**
     * Joins the room on the app server ([A] roomJoinUrl, type 1 for the room's creator, else 2);
     * MucRoomCreatedListener then stores the room and joins it over XMPP.
     */
    public void joinRoom(MucRoom mucRoom, String userId) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("access_token", AppUtils.getApp().accessToken);
        requestMap.put("roomId", mucRoom.getId());
        // A null userId always gives type 2.
        if (userId != null && userId.equals(mucRoom.getUserId())) {
            requestMap.put("type", "1");
        } else {
            requestMap.put("type", "2");
        }
        StringJsonArrayRequest<Void> request = new StringJsonArrayRequest<>(AppUtils.getApp().getConfig().roomJoinUrl, new MucJoinErrorListener(this), new MucRoomCreatedListener(this, mucRoom), Void.class, requestMap);
        // The tag is this manager's hash in hex plus "@", so cancelAll(tag) drops only its
        // requests. The "@" prevents one hash from prefixing a longer one: "1a@" is not a prefix
        // of "1ab@".
        AppUtils.getApp().getRequestQueue().addDefaultRequest(Integer.toHexString(this.hashCode()) + "@", request);
    }

    /**
     * Joins (or joins again) a room as nickName, asking for the messages sent since dateSecond
     * (seconds). Runs on the background pool.
     */
    public void sendRoomCommand(String roomJid, String nickName, int dateSecond) {
        ThreadPoolHolder.getDefaultPool().execute(new RoomJoinTask(this, roomJid, nickName, dateSecond));
    }

    final void joinRoomNow(String roomId, String nickName, int dateSecond) {
        String roomJid = roomId + buildRoomSuffix(serviceName);
        // Reuses the room's MultiUserChat, so joining again after a reconnect goes through the
        // same object.
        MultiUserChat muc = rooms.get(roomJid);
        if (muc == null) {
            muc = new MultiUserChat(connection, roomJid);
            rooms.put(roomJid, muc);
        }
        // A room needs a nickname; without one the user id stands in.
        if (TextUtils.isEmpty(nickName)) {
            nickName = userName;
        }
        DiscussionHistory history = new DiscussionHistory();
        // Converted in long arithmetic: 1,400,000,000 s times 1000 would overflow an int. A
        // dateSecond of 0 asks for all the history the server keeps.
        history.setSince(new Date(dateSecond * 1000L));
        try {
            // Waits up to the packet reply timeout. Failures are only logged, and the room stays
            // in rooms for a later join.
            muc.join(nickName, null, history, connection.getPacketReplyTimeout());
            AppLogger.debug("XMucChatManager 加入房间：" + roomJid);
        } catch (XMPPException.XMPPErrorException e) {
            AppLogger.error("XMucChatManager 加入房间失败:" + roomJid + " " + e);
        } catch (SmackException.NoResponseException e) {
            AppLogger.error("XMucChatManager 加入房间失败:" + roomJid + " " + e);
        } catch (SmackException.NotConnectedException e) {
            AppLogger.error("XMucChatManager 加入房间失败:" + roomJid + " " + e);
        }
    }

    public void sendChatMessage(String roomId, ChatMessage chatMessage) {
        ThreadPoolHolder.getDefaultPool().execute(new GroupMessageSender(this, roomId, chatMessage));
    }

    /**
     * Sends a text to a room under the sender name given; the message is stored like one the user
     * typed.
     */
    public void sendMucMessage(String roomId, String fromUserName, String body) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setContent(body);
        chatMessage.setFromUserId(ownerId);
        chatMessage.setFromUserName(fromUserName);
        // In seconds, like the other send times.
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        ThreadPoolHolder.getDefaultPool().execute(new SendMessageTask(this, fromUserName, roomId, chatMessage));
    }

    final void sendSavedMessage(String ownerId, String tag, String roomId, ChatMessage chatMessage) {
        AppLogger.debug(tag + " 发送一条群消息");
        // The message is stored before sending, under the packet id the room's echo will carry, so
        // the echo is not stored a second time.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(ownerId, roomId, chatMessage);
        new GroupMessageSender(this, roomId, chatMessage).run();
    }

    /**
     * Parses a room message; null for the room's own notices (subject and the like), which have
     * no sender or no body. The room also echoes the user's own messages: they carry the packet id
     * they were stored under, so the DAO does not store them twice.
     */
    private ChatMessage parseRoomMessage(String body, String from, String packetID, int stamp) {
        // In a room JID the resource is the sender's nickname; the room's own notices have none.
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(JidUtils.getResource(from))) {
            return null;
        }
        ChatMessage chatMessage = new ChatMessage(body);
        if (TextUtils.isEmpty(packetID)) {
            // Every stored message thus has a packet id.
            packetID = UUID.randomUUID().toString().replaceAll("-", "");
        }
        chatMessage.setPacketId(packetID);
        // A history message without its own send time gets the server's delay stamp.
        if (chatMessage.getTimeSend() == 0 && stamp != 0) {
            chatMessage.setTimeSend(stamp);
        }
        return chatMessage;
    }

    /**
     * A message of a room stored as a Friend row (roomFlag 1).
     */
    void handleRoomMessage(String body, boolean offLine, String from, String packetID, int stamp) {
        ChatMessage chatMessage = parseRoomMessage(body, from, packetID, stamp);
        if (chatMessage == null) {
            return;
        }
        // The room id is the local part of the room JID; it serves as both the conversation and
        // the target.
        String roomId = JidUtils.getLocalPart(from);
        // A location without an address is looked up on the main thread before it is stored.
        if (chatMessage.getType() == 4 && TextUtils.isEmpty(chatMessage.getContent())) {
            AppUtils.runOnMainThread(new SaveMessageTask(this, roomId, roomId, chatMessage));
        } else {
            // Stored under the current account's userName.
            saveRoomMessage(userName, roomId, roomId, chatMessage);
        }
    }

    /**
     * A message of a near-field (beacon) room, stored in the near-field tables.
     */
    void handleNearFieldRoomMessage(String body, boolean offLine, String from, String packetID, int stamp) {
        ChatMessage chatMessage = parseRoomMessage(body, from, packetID, stamp);
        if (chatMessage == null) {
            return;
        }
        String roomId = JidUtils.getLocalPart(from);
        if (chatMessage.getType() == 4 && TextUtils.isEmpty(chatMessage.getContent())) {
            // Near-field locations are looked up through the retrying task, also on the main
            // thread.
            AppUtils.runOnMainThread(new GeoRetryTask(new ReverseGeoCodeCallback(this, userName, roomId, roomId, chatMessage)));
        } else {
            saveNearFieldMessage(userName, roomId, roomId, chatMessage);
        }
    }

    final void saveRoomMessage(String ownerId, String roomId, String target, ChatMessage chatMessage) {
        // Callers can also arrive here with an address-less location; it is stored after geocoding
        // instead of now.
        if (chatMessage.getType() == 4 && TextUtils.isEmpty(chatMessage.getContent())) {
            runReverseGeocodeRoom(ownerId, roomId, target, chatMessage);
        } else if (ChatMessageDao.getInstance().saveNewSingleChatMessage(ownerId, roomId, chatMessage)) {
            ListenerManager.getInstance().notifyChatMessageUnread(ownerId, target, chatMessage, true);
        }
    }

    final void saveNearFieldMessage(String ownerId, String roomId, String target, ChatMessage chatMessage) {
        if (chatMessage.getType() == 4 && TextUtils.isEmpty(chatMessage.getContent())) {
            reverseGeocode(chatMessage, new ReverseGeoCodeCallback(this, ownerId, roomId, target, chatMessage));
        } else if (ChatMessageDao.getInstance().saveNewNearFieldChatMessage(ownerId, roomId, chatMessage)) {
            // Near-field messages are announced without the unread notice.
            ListenerManager.getInstance().notifyChatMessage(ownerId, target, chatMessage, true);
        }
    }

    final void runReverseGeocodeRoom(String fromUserId, String toUserId, String target, ChatMessage chatMessage) {
        reverseGeocode(chatMessage, new ReverseGeoCodeRoomListener(this, fromUserId, toUserId, target, chatMessage));
    }

    /**
     * As in XmppMessageProcessor: the shared GeoCoder's listener is replaced on each call.
     */
    private void reverseGeocode(ChatMessage message, OnGetGeoCoderResultListener listener) {
        final String latitude = message.getLocation_x();
        final String longitude = message.getLocation_y();
        // Made on first use and then kept for later lookups.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // location_x is read as latitude and location_y as longitude; a missing or non-numeric
        // value throws here.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
    }
}
