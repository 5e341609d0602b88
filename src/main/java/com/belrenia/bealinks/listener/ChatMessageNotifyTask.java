/*
 * Handles an incoming chat message on the main thread. It may show a system notification, then
 * passes the message to every chat listener and broadcasts a message-count update and a near-field
 * room update. Unlike ChatMessageUnreadTask, it ignores what the listeners return and never marks
 * the chat unread. A null message makes the task do nothing beyond logging.
 */
package com.belrenia.bealinks.listener;

import android.content.SharedPreferences;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

class ChatMessageNotifyTask implements Runnable{
    final ListenerManager manager;

    final ChatMessage chatMessage;
    final String ownerId;
    final String friendId;
    final boolean group;

    ChatMessageNotifyTask(ListenerManager manager,ChatMessage chatMessage,
                        String friendId,boolean group,String ownerId){
        this.manager = manager;
        this.chatMessage = chatMessage;
        this.ownerId = ownerId;
        this.friendId = friendId;
        this.group = group;
    }

    @Override
    public void run() {
        AppLogger.debug("ListenerManager,收到一条消息");
        if (chatMessage != null) {
            SharedPreferences sp = AppUtils.getPreferences();
            // Two preferences can suppress the notification: a global mute, and a per-chat group
            // mute keyed by the friend id. Each defaults to false when unset.
            boolean issiledAll = sp.getBoolean("shiledchatAll", false);
            boolean isshiledGroup = sp
                    .getBoolean("groupshiledchat" + friendId,
                            false);
            String content = "";

            // The notification appears only when nothing is muted and isAppInForeground returns
            // true, which by its code means the app process is in the background or the screen is
            // locked. The group mute applies only when group is true.
            if (!issiledAll
                    && manager.isAppInForeground()
                    && !(group && isshiledGroup)) {
                // Message types 10, 2, 6 and 3 show a fixed label for file, image, video and
                // voice. Any other type shows the message text itself.
                switch (chatMessage.getType()) {
                    case 10:
                        content = AppUtils.getString2(R.string.message_file);
                        break;
                    case 2:
                        content = AppUtils
                                .getString2(R.string.message_image);
                        break;
                    case 6:
                        content = AppUtils
                                .getString2(R.string.message_video);
                        break;

                    case 3:
                        content = AppUtils
                                .getString2(R.string.message_voice);
                        break;
                    default:
                        content = chatMessage.getContent();
                        break;
                }

                manager.showNotification(content,
                        chatMessage.getFromUserName(), ownerId,
                        friendId);
            }

            // Listeners are called by index from the last added to the first. Their return values
            // are discarded.
            for (int i = manager.chatMessageListeners.size() - 1; i >= 0; i--)
                manager.chatMessageListeners.get(i).onMessage(friendId,
                        chatMessage, group);

            // The count update carries true and 0, unlike the unread task's 1, and is sent whether
            // or not a notification was shown.
            FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(),
                    true, 0);
            BroadcastFilters.sendNearFieldRoomUpdate(AppUtils.getApp());
            AppLogger.debug(group ? "群消息" : "不是群消息");
        }
    }
}
