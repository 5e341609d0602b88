/*
 * Runs on the main thread after ListenerManager.notifyChatMessageUnread posts it, so the
 * notification, the listener calls, the unread mark and the broadcasts happen there in that order.
 * Its notification rules match ChatMessageNotifyTask. The difference is that the listeners'
 * results decide whether the chat is marked unread in the friend table.
 */
package com.belrenia.bealinks.listener;

import android.content.SharedPreferences;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Shows a notification when the app is backgrounded or locked, offers the message to chat
 * listeners, and marks the chat unread if none of them handled it.
 */
class ChatMessageUnreadTask implements Runnable{
    final ListenerManager manager;

    final ChatMessage chatMessage;
    final String ownerId;
    final String friendId;
    final boolean group;

    ChatMessageUnreadTask(ListenerManager manager,ChatMessage chatMessage,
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
            // A null message skips everything, including the UI refresh broadcast.
            if (chatMessage != null) {
                SharedPreferences sp = AppUtils.getPreferences();
                // Both mute flags default to false when unset. The group flag is keyed by the
                // friend id, so each group chat is muted separately.
                boolean issiledAll = sp.getBoolean("shiledchatAll", false);
                boolean isshiledGroup = sp
                        .getBoolean("groupshiledchat" + friendId,
                                false);
                String content = "";

                // Shown only when nothing is muted and isAppInForeground returns true, which by
                // its code means the app is in the background or the screen is locked. The group
                // mute applies only to group messages.
                if (!issiledAll
                        && manager.isAppInForeground()
                        && !(group && isshiledGroup)) {
                    // Types 10, 2, 6 and 3 are shown as file, image, video and voice labels. Any
                    // other type shows the message text.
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

                boolean handled = false;
                // Listeners are called newest first, and the message counts as handled when any
                // of them handled it. Walking by index also tolerates a listener removing itself.
                for (int i = manager.chatMessageListeners.size() - 1; i >= 0; i--)
                    handled |= manager.chatMessageListeners.get(i).onMessage(
                            friendId, chatMessage, group);
                // The owner/friend pair is marked unread, with a count update of 1, only when no
                // listener handled the message. For example, two listeners returning false and
                // true leave the chat read.
                if (!handled) {
                    FriendDao.getInstance().markUserMessageUnRead(ownerId,
                            friendId);
                    FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(),
                            true, 1);
                }
                // The UI refresh is broadcast whether or not a listener handled the message.
                FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
                AppLogger.debug(group ? "群消息" : "不是群消息");
            }

    }
}
