/*
 * Routes incoming XMPP messages into local storage and UI notifications, and hands outgoing chat
 * and friend messages to a thread pool. The constructor registers ChatCreatedListener, which keeps
 * chatMap filled with one chat per peer and attaches the shared messageListener built around this
 * processor. handleIncomingMessage chooses a path by the sender's local name: fixed system
 * accounts go to plain saving, party handling or room notices. Other chat messages are routed by
 * their JSON "type". userName, the local part of the logged-in address, is the owner key for every
 * DAO call. Room notices for unknown rooms trigger a server fetch.
 */
package com.belrenia.bealinks.xmpp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.ChatListBroadcast;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.db.dao.PartMessageDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class XmppMessageProcessor {
    /**
     * Created on the first reverse geocode and reused; each call replaces its result listener with
     * one bound to that call's message.
     */
    GeoCoder geoCoder;
    /**
     * Keyed by the peer's local name without domain or resource; filled by ChatCreatedListener and
     * cleared when the account changes.
     */
    Map<String, Chat> chatMap = new HashMap<>();
    /**
     * One instance for all chats, so ChatCreatedListener can detach it by reference.
     */
    MessageListener messageListener = new IncomingMessageListener(this);
    CoreService coreService;
    private XMPPConnection connection;
    String userName;
    /**
     * Domain appended to a peer's local name when a new chat is created.
     */
    private String serviceName;
    private ChatManager chatManager;

    public XmppMessageProcessor(CoreService coreService, XMPPConnection connection) {
        this.coreService = coreService;
        this.connection = connection;
        userName = StringUtils.parseName(connection.getUser());
        serviceName = connection.getServiceName();
        chatManager = ChatManager.getInstanceFor(connection);
        // With this set, Smack also creates chats for incoming messages of type normal, not only
        // type chat.
        chatManager.setNormalIncluded(true);
        // Smack notifies chat listeners for locally created chats as well as incoming ones, so
        // chats made in getOrCreateChat also land in chatMap through this listener.
        chatManager.addChatListener(new ChatCreatedListener(this));
    }

    /**
     * Clears cached chats only when the connection's user local part differs from the stored one;
     * the old chats are dropped without being closed.
     */
    public void refreshUserName() {
        String name = StringUtils.parseName(connection.getUser());
        if (!this.userName.equals(name)) {
            chatMap.clear();
            this.userName = name;
        }
    }

    /**
     * Returns at once; the send runs on the shared default pool.
     */
    public void sendChatMessage(String toUser, ChatMessage chatMessage) {
        ThreadPoolHolder.getDefaultPool().execute(new ChatMessageSendTask(this, toUser, chatMessage));
    }

    public void sendNewFriendMessage(String toUser, NewFriendMessage newFriendMessage) {
        ThreadPoolHolder.getDefaultPool().execute(new NewFriendSendTask(this, toUser, newFriendMessage));
    }

    final Chat getOrCreateChat(String userName) {
        Chat chat = chatMap.get(userName);
        if (chat == null) {
            String name = userName + "@" + serviceName;
            chat = chatManager.createChat(name, messageListener);
        }
        return chat;
    }



    /**
     * Each sender name below is compared with equals on the parsed local part, so the resource and
     * domain play no part in routing.
     */
    final void handleIncomingMessage(Message message, boolean offLine) {
        String fromName = StringUtils.parseName(message.getFrom());
        String messageBody = message.getBody();
        AppLogger.debug("messageBody----------------->" + fromName);
        String packetID = message.getPacketID();
        // Messages from these system accounts are ignored
        if(fromName.equals("10000")){

        }else if (fromName.equals("8888")) {
            // Messages from this account take the same path as ordinary chat messages.
            saveIncomingChat(messageBody, fromName, packetID);
        } else if (fromName.equals("10004") || fromName.equals("10002")) {

        } else if (fromName.equals("10011")) {
            AppLogger.debug("收到活动的消息");
            handlePartyMessage(fromName, messageBody, packetID);
        } else if(fromName.equals("10005")){
            handleRoomNotice(messageBody,packetID);
        }else {
            // From ordinary senders, only type chat is handled; other message types are dropped.
            if (message.getType() == Message.Type.chat) {
                int type = 0;
                JSONObject jsonObject = JSON.parseObject(messageBody);
                try {
                    // If reading the type fails, it stays 0 and the message takes the plain chat
                    // path.
                    type = jsonObject.getIntValue("type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 0..50 are chat contents, 500..508 are friend events, and 400, 51..499 and
                // anything above 508 are dropped. For example, type 503 reaches
                // handleFriendMessage, and 509 does nothing.
                if (type <= 50) {
                    saveIncomingChat(messageBody, fromName, packetID);
                } else if(type == 400){
                }else if (type < 500) {
                } else if (type <= 508) {
                    handleFriendMessage(fromName, messageBody, packetID);
                }
            }
        }
    }

    /**
     * Joins the room on the server; errors go to a retry listener that keeps the room and owner,
     * and success goes to MucRoomJoinListener.
     */
    final void reportRoomInvite(MucRoom mucRoom, String ownerId) {
        StringJsonArrayRequest request;
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("access_token", AppUtils.getApp().accessToken);
        requestMap.put("roomId", mucRoom.getId());
        // Ids are compared by string contents; the room owner takes type 1, anyone else type 2.
        if (TextUtils.equals(ownerId, mucRoom.getUserId())) {
            requestMap.put("type", "1");
        } else {
            requestMap.put("type", "2");
        }
        request = new StringJsonArrayRequest<>(AppUtils.getApp().getConfig().roomJoinUrl, new MucRoomErrorRetryListener(this, mucRoom, ownerId), new MucRoomJoinListener(this, mucRoom), Void.class, requestMap);
        // The tag is this processor's hash in hex plus "@", for example hash 255 gives "ff@", so
        // every request from one processor shares a tag.
        AppUtils.getApp().getRequestQueue().addDefaultRequest(Integer.toHexString(this.hashCode()) + "@", request);
    }

    final void fetchRoom(String roomId) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("access_token", AppUtils.getApp().accessToken);
        requestMap.put("roomId", roomId);
        // A reply is parsed into a MucRoom for MucRoomResponseListener; errors go to a retry
        // listener holding the room id.
        StringJsonObjectRequest request = new StringJsonObjectRequest<>(AppUtils.getApp().getConfig().roomGetUrl, new UserErrorRetryListener(this, roomId), new MucRoomResponseListener(this), MucRoom.class, requestMap);
        AppUtils.getApp().getRequestQueue().addDefaultRequest(Integer.toHexString(this.hashCode()) + "@", request);
    }




    /**
     * Handles room notices, where objectId names the room and toUserId names the member the notice
     * is about. Any field read after a failure keeps its default of null or 0.
     */
    private void handleRoomNotice(String messageBody, String packetID) {
        String objectId = null;
        int type = 0;
        String content = null;
        int timeSend = 0;
        JSONObject jsonObject = JSON.parseObject(messageBody);
        String fromUserId = null;
        String fromUserName = null;
        String toUserId = null;
        String toUserName = null;
        int talkTime = 0;
        try {
            objectId = jsonObject.getString("objectId");//群组id
            if (TextUtils.isEmpty(objectId)) {
                return;
            }
            type = jsonObject.getIntValue("type");
            content = jsonObject.getString("content");
            timeSend = jsonObject.getIntValue("timeSend");
            fromUserId = jsonObject.getString("fromUserId");
            fromUserName = jsonObject.getString("fromUserName");
            toUserId = jsonObject.getString("toUserId");
            toUserName = jsonObject.getString("toUserName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rooms are stored as friend rows keyed by the room id under this account.
        Friend friend = FriendDao.getInstance().getFriend(userName, objectId);
        if (friend == null) {
            // For an unknown room, the id to fetch is read from "fileName", and this notice itself
            // is not stored.
            String fileName = jsonObject.getString("fileName");
            fetchRoom(fileName);
            return;
        }
        // Types not listed fall through with no effect.
        switch (type) {
            case 901:
                String roomMyNickName = friend.getRoomMyNickName();
                // 901 is a nickname change. For another member, a system line of type 9 is added
                // and the nickname is rewritten in stored messages. For this account, only a
                // changed value updates the room nickname.
                if (toUserId == null || !toUserId.equals(userName)) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setTimeSend(timeSend);
                    chatMessage.setContent(coreService.getString(R.string.user) + toUserName + coreService.getString(R.string.nickname_update) + content + "’");
                    chatMessage.setPacketId(packetID);
                    chatMessage.setType(9);
                    // The unread notice is sent only when the save returns true.
                    if(ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, friend.getUserId(), chatMessage)){
                        ListenerManager.getInstance().notifyChatMessageUnread(userName, friend.getUserId(), chatMessage, true);
                    }
                    ChatMessageDao.getInstance().updateNickName(userName, friend.getUserId(), toUserId, content);
                    ListenerManager.getInstance().notifyFriendInfoChanged(friend.getUserId(), toUserId, content);
                } else {
                    if (content != null && !content.equals(friend.getRoomMyNickName())) {
                        friend.setRoomMyNickName(content);
                        FriendDao.getInstance().createOrUpdateFriend(friend);
                        ListenerManager.getInstance().notifyFriendInfoChanged(friend.getUserId(), toUserId, content);
                        ChatMessageDao.getInstance().updateNickName(userName, friend.getUserId(), toUserId, content);
                    }
                }
                break;
            // 904 is a member removal and needs a target. Near-field rows for the room go either
            // way; if the target is this account, the room and its messages are deleted, otherwise
            // a system line is added.
            case 904:
                if(TextUtils.isEmpty(toUserId)){
                    break;
                }
                BeaconForNearFieldRoomDao.getInstance().deleteNearFieldRoom(friend.getUserId());
                NearFieldRoomDao.getInstance().deleteNearFieldRoom(friend.getUserId());
                if(toUserId.equals(userName)){
                    FriendDao.getInstance().deleteFriend(userName, friend.getUserId());
                    ChatMessageDao.getInstance().deleteMessageTable(userName, friend.getUserId());
                    FriendChangeBroadcaster.sendMsgUiUpdate(coreService);
                    BroadcastActions.sendCardcastUpdate(coreService);
                    ListenerManager.getInstance().notifyFriendRemoved(friend.getUserId());
                }else{
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setTimeSend(timeSend);
                    chatMessage.setContent(coreService.getString(R.string.user) + toUserName + coreService.getString(R.string.kicked_out_of_room));
                    chatMessage.setPacketId(packetID);
                    chatMessage.setType(9);
                    if(ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, friend.getUserId(), chatMessage)){
                        ListenerManager.getInstance().notifyChatMessageUnread(userName, friend.getUserId(), chatMessage, true);
                    }
                }

                break;
            // 902 renames the room and 905 posts an announcement; an empty content ignores both.
            case 902:
            case 905:
                if (!TextUtils.isEmpty(content)) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setTimeSend(timeSend);
                    if (type == 902) {
                        FriendDao.getInstance().updateMucFriendRoomName(objectId, content);
                        chatMessage.setContent(coreService.getString(R.string.room_name_update) + content);

                        // Also stored app-wide, so screens reading currentRoomName see the new
                        // name.
                        AppUtils.getApp().currentRoomName = content;
                    } else {
                        chatMessage.setContent(coreService.getString(R.string.new_announcements) + content);
                    }
                    chatMessage.setPacketId(packetID);
                    chatMessage.setType(9);
                    if(ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, friend.getUserId(), chatMessage)){
                        ListenerManager.getInstance().notifyChatMessageUnread(userName, friend.getUserId(), chatMessage, true);
                    }
                }
                break;
            // 906 is a mute. content holds the mute end in epoch seconds. A value that fails to
            // parse leaves talkTime 0, which is in the past and is shown as unmuted.
            case 906:
                try{
                    talkTime = Integer.parseInt(content);
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
                if(toUserId!=null&&toUserId.equals(userName)){
                    friend.setRoomTalkTime(talkTime);
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    ListenerManager.getInstance().notifyFriendStatusChanged(friend.getUserId(), talkTime);
                }
                // The system line is added whichever member was targeted; only a target of this
                // account changes the stored room talk time.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setTimeSend(timeSend);
                if (talkTime > System.currentTimeMillis() / 1000) {// 禁言
                    chatMessage.setContent(coreService.getString(R.string.user) + toUserName + coreService.getString(R.string.gag));
                } else {// 取消禁言
                    chatMessage.setContent(coreService.getString(R.string.user) + toUserName + coreService.getString(R.string.cancel_gag));
                }
                chatMessage.setPacketId(packetID);
                chatMessage.setType(9);
                if(ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, friend.getUserId(), chatMessage)){
                    ListenerManager.getInstance().notifyChatMessageUnread(userName, friend.getUserId(), chatMessage, true);
                }
                break;
            // 903 is a room deletion: the row, messages and near-field rows, looked up by the room
            // id, are removed, then three broadcasts refresh lists.
            case 903:
                FriendDao.getInstance().deleteFriend(userName, friend.getUserId());
                ChatMessageDao.getInstance().deleteMessageTable(userName, friend.getUserId());
                BeaconForNearFieldRoomDao.getInstance().deleteNearFieldRoom(friend.getRoomId());
                NearFieldRoomDao.getInstance().deleteNearFieldRoom(friend.getRoomId());
                FriendChangeBroadcaster.sendMsgUiUpdate(coreService);
                BroadcastActions.sendCardcastUpdate(coreService);
                ChatListBroadcast.sendMucGroupUpdate(coreService);
                // The room's screens read an "added" notice as the room having been deleted.
                ListenerManager.getInstance().notifyFriendAdded(friend.getUserId());
                break;
            case 907:
                AppLogger.debug(" XmppMessage.NEW_MEMBER");
                // This is the chatMessage declared in case 906; switch cases share one scope, so
                // it is assigned here, not declared.
                chatMessage = new ChatMessage();
                chatMessage.setTimeSend(timeSend);
                chatMessage.setContent(toUserName + coreService.getString(R.string.join_group_chat));
                chatMessage.setPacketId(packetID);
                chatMessage.setType(9);
                if(ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, friend.getUserId(), chatMessage)){
                    ListenerManager.getInstance().notifyChatMessageUnread(userName, friend.getUserId(), chatMessage, true);
                }
                break;
        }
    }

    /**
     * Stores a chat message from a peer under this account, creating a friend row for an unknown
     * sender first.
     */
    private void saveIncomingChat(String messageBody, String fromUserId, String packetID) {
        ChatMessage chatMessage = new ChatMessage(messageBody);
        chatMessage.setFromUserId(fromUserId);
        if (TextUtils.isEmpty(packetID)) {
            // A missing packet id becomes a random 32-character hex string: a UUID with its four
            // dashes removed.
            packetID = UUID.randomUUID().toString().replaceAll("-", "");
        }
        chatMessage.setPacketId(packetID);
        Friend friend = FriendDao.getInstance().getFriend(userName, fromUserId);
        // A sender whose row has status -1 is dropped before anything is stored.
        if (friend != null && friend.getStatus() == -1) {
            return;
        }
        // Auto-created rows get status 2 and roomFlag 0, with the nickname taken from the message.
        if (friend == null) {
            friend = new Friend();
            friend.setTimeCreate((int) (System.currentTimeMillis() / 1000));
            friend.setOwnerId(userName);
            friend.setUserId(fromUserId);
            friend.setNickName(chatMessage.getFromUserName());
            friend.setRoomFlag(0);
            friend.setStatus(2);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        // A type 4 message with empty content is passed to RetrySendMessageTask on the main thread
        // instead of being saved.
        if (chatMessage.getType() == 4 && TextUtils.isEmpty(chatMessage.getContent())) {
            AppUtils.runOnMainThread(new RetrySendMessageTask(this, fromUserId, chatMessage));
        } else if (ChatMessageDao.getInstance().saveNewSingleChatMessage(userName, fromUserId, chatMessage)) {
            ListenerManager.getInstance().notifyChatMessageUnread(userName, fromUserId, chatMessage, false);
        }
    }

    /**
     * location_x is read as latitude and location_y as longitude; a null or non-numeric value
     * makes parseDouble throw before any request is made.
     */
    final void reverseGeocodeMessage(String fromUserId, String toUserId, ChatMessage message) {
        final String latitude = message.getLocation_x();
        final String longitude = message.getLocation_y();
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        ReverseGeoCodeSendListener geoCodeResultListener = new ReverseGeoCodeSendListener(this, fromUserId, toUserId, message);
        geoCoder.setOnGetGeoCodeResultListener(geoCodeResultListener);
        // The result arrives asynchronously at ReverseGeoCodeSendListener, which carries both user
        // ids and the message.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
    }

    /**
     * Builds a received, unread friend event owned by this account, then acts on its type.
     */
    private void handleFriendMessage(String fromUserId, String messageBody, String packetID) {
        NewFriendMessage newFriendMessage = new NewFriendMessage(messageBody);
        newFriendMessage.setOwnerId(userName);
        newFriendMessage.setPacketId(packetID);
        newFriendMessage.setMySend(false);
        newFriendMessage.setRead(false);
        newFriendMessage.setUserId(fromUserId);
        // For 504, 505 and 507, the beacon bound to the sender and all of its actions are deleted
        // before the type-specific step.
        if (newFriendMessage.getType() == 507 || newFriendMessage.getType() == 504 || newFriendMessage.getType() == 505) {
            BeaconForUser beaconForUser = BeaconForUserDao.getInstance().getBeacon(newFriendMessage.getUserId());
            if (beaconForUser != null) {
                List<BeaconActionBean> beaconActionsForBeacon = BeaconActionDao.getInstance().getBeaconActionsForBeacon(beaconForUser.getUuid(), beaconForUser.getMajorId(), beaconForUser.getMinorId());
                if (beaconActionsForBeacon != null && beaconActionsForBeacon.size() > 0) {
                    for (BeaconActionBean beaconActionBean : beaconActionsForBeacon) {
                        BeaconActionDao.getInstance().deleteAction(beaconActionBean.getId());
                    }
                }
                BeaconForUserDao.getInstance().deleteAction(beaconForUser.getId());
            }
        }
        // 504, 505 and 507 end after their FriendService call and send no new-friend notification.
        switch (newFriendMessage.getType()) {
            case 504:
                FriendService.deleteFriendAndNotify(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                break;
            case 505:
                FriendService.clearFriendContent(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                break;
            case 507:
                FriendService.removeCircleMessages(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                break;
            default:
                // Senders whose friend row has status -1 or 2 are ignored. Rows auto-created by
                // saveIncomingChat and handlePartyMessage carry status 2.
                int status = FriendDao.getInstance().getFriendStatus(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                if (status == -1 || status == 2) {
                    return;
                }
                // Read before the new-friend row is written, so the notification reflects the
                // earlier read state.
                boolean isRead = NewFriendDao.getInstance().isNewFriendRead(newFriendMessage);
                switch (newFriendMessage.getType()) {
                    // 501 and 508 promote the request with value 2, post a friend notice and fetch
                    // the new friend's beacon data.
                    case 501:
                    case 508:
                        NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);
                        FriendService.addFriendNotice(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                        fetchBeaconUser(newFriendMessage.getUserId(), newFriendMessage.getNickName());
                        break;
                    case 500:
                    case 503:
                        NewFriendDao.getInstance().createOrUpdateNewFriend(newFriendMessage);
                        break;
                    case 502:
                        NewFriendDao.getInstance().createOrUpdateNewFriend(newFriendMessage);
                        break;
                    default:
                        break;
                }
                // Runs for every type that reaches here, including ones with no case, and updates
                // the last message shown on the "10001" row.
                FriendDao.getInstance().updateLastChatMessage(userName, "10001", new ChatMessage(messageBody));
                ListenerManager.getInstance().notifyNewFriendMessage(userName, newFriendMessage, isRead);
                break;
        }
    }

    /**
     * Saving runs on the pool only when no beacon is stored for the user.
     */
    final void fetchBeaconUser(String userId, String nickName) {
        if (BeaconForUserDao.getInstance().getBeacon(userId) == null) {
            ThreadPoolHolder.getDefaultPool().execute(new BeaconUserSaveTask(this, userId, nickName));
        }
    }

    /**
     * Stores an event notice from the party account and shows it on the "10011" row.
     */
    private void handlePartyMessage(String fromUserId, String messageBody, String packetID) {
        PartyMessage partyMessage = new PartyMessage(messageBody);
        partyMessage.setOwnerId(userName);
        partyMessage.setPacketId(packetID);
        partyMessage.setMySend(false);
        partyMessage.setRead(false);
        partyMessage.setUserId(fromUserId);
        AppLogger.debug("savepartyMesage" + JSON.toJSON(partyMessage));
        // Only type 701 carries a beacon list to replace.
        if(partyMessage.getType()==701){
            updatePartyBeacons(partyMessage);
        }
        // A missing sender row is created with status 2 and a fixed nickname, matching the
        // auto-created chat rows.
        Friend friend = FriendDao.getInstance().getFriend(userName, fromUserId);
        if (friend == null) {
            friend = new Friend();
            friend.setTimeCreate((int) (System.currentTimeMillis() / 1000));
            friend.setOwnerId(userName);
            friend.setUserId(fromUserId);
            friend.setNickName("活动通知");
            friend.setRoomFlag(0);
            friend.setStatus(2);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        PartMessageDao.getInstance().createOrUpdateData(partyMessage);
        // The row shows the notice's words, not the event's JSON the message carries as content.
        ChatMessage lastMessage = new ChatMessage(messageBody);
        lastMessage.setContent(partyMessage.getContent());
        FriendDao.getInstance().updateLastChatMessage(userName, "10011", lastMessage);
        ListenerManager.getInstance().notifyPartyMessage(userName, partyMessage, false);
    }

    /**
     * A null beacon list leaves stored rows untouched. Otherwise the party's rows are deleted when
     * present and then rewritten, so an empty list clears them all.
     */
    private void updatePartyBeacons(PartyMessage partyMessage) {
        String partyId = partyMessage.getParty_id();
        Long startTime = partyMessage.getStart_time();
        List<BeaconInfo> beacons_info = partyMessage.getBeacons();
        List<BeaconForParty> beaconsForPartys = BeaconForPartyDao.getInstance().getBeacons(partyId);
        if(beaconsForPartys == null||beaconsForPartys.size()==0){
            if (beacons_info != null) {
                saveBeaconsForParty(beacons_info, partyId, startTime);
                AppLogger.debug("updateBeaconForParty--->活动更新了beacon设备");
            }
        }else {
            if (beacons_info != null) {
                BeaconForPartyDao.getInstance().deleteBeaconForParty(partyId);
                saveBeaconsForParty(beacons_info, partyId, startTime);
                AppLogger.debug("updateBeaconForParty--->活动更新了beacon设备");
            }
        }
    }

    /**
     * Writes one row per beacon, each with the same party id and start time.
     */
    private void saveBeaconsForParty(List<BeaconInfo> beacons_info, String partyId, Long startTime) {
        for(BeaconInfo beaconInfo:beacons_info){
            BeaconForParty beaconForParty = new BeaconForParty();
            beaconForParty.setMajorId(beaconInfo.majorId);
            beaconForParty.setMinorId(beaconInfo.minorId);
            beaconForParty.setPartyId(partyId);
            beaconForParty.setUuid(beaconInfo.uuid);
            beaconForParty.setStartTime(startTime);
            BeaconForPartyDao.getInstance().createOrUpdateData(beaconForParty);
        }
    }
}
