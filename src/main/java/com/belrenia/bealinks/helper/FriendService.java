/*
 * Reconciles the local friend record with the server's view and keeps chat messages, circle
 * messages and UI broadcasts in step. syncFriend compares the remote status (1 or 2, or -1 when
 * blacklisted) with the stored status. It then dispatches to helpers that drop chat tables, reload
 * circle messages or add a new-friend notice. Circle-message reloads clear local rows first, and
 * FriendMessageListener writes the response back later.
 */
package com.belrenia.bealinks.helper;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.bean.AttentionUser;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.circle.CircleMessage;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.CircleMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.settings.FriendVersionManager;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.FastVolley;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.HashMap;

public class FriendService {
    /**
     * Returns true when the local record was created, deleted or had its status changed.
     */
    public static boolean syncFriend(String currentUserId, String otherId, AttentionUser remoteFriend) {
        Friend friend = FriendDao.getInstance().getFriend(currentUserId, otherId);

        boolean change = false;
        // A missing remote friend, or one whose status is not 1 or 2, means the relation is gone.
        // For example, remote status 0 with a stored friend deletes it and returns true; with no
        // stored friend, the method returns false.
        if (remoteFriend == null || (!(remoteFriend.getStatus() == 1 || remoteFriend.getStatus() == 2))) {
            if (friend == null) {
                return false;
            } else {
                deleteFriendData(currentUserId, otherId);

                return true;
            }
        } else {   // 好友
            if (friend == null) {
                Friend newFriend = new Friend();
                newFriend.setTimeCreate(remoteFriend.getCreateTime());

                // The owner and user ids come from the remote record's userId and toUserId, not
                // from the method arguments.
                newFriend.setOwnerId(remoteFriend.getUserId());
                newFriend.setUserId(remoteFriend.getToUserId());
                newFriend.setNickName(remoteFriend.getToNickName());
                newFriend.setRemarkName(remoteFriend.getRemarkName());
                newFriend.setRoomFlag(0);
                newFriend.setCompanyId(remoteFriend.getCompanyId());

                // A blacklisted remote friend (blacklist not 0) is stored with status -1, whatever
                // its remote status.
                int status = remoteFriend.getBlacklist() == 0 ? remoteFriend.getStatus() : -1;

                newFriend.setStatus(status);
                newFriend.setVersion(FriendVersionManager.getInstance(AppUtils.getApp()).getVersion(currentUserId));

                FriendDao.getInstance().createOrUpdateFriend(newFriend);

                change = true;

                // For a new friend, status 1 reloads circle messages. Status 2 also adds a
                // new-friend notice and raises the message count. Status -1 does nothing more.
                if (status != -1) {
                    if (status == 1) {
                        removeFriendCircle(currentUserId, otherId);
                    } else if (status == 2) {
                        addFriendAndRequest(currentUserId, otherId);
                    }
                }


            } else {
                int status = remoteFriend.getBlacklist() == 0 ? remoteFriend.getStatus() : -1;

                // An unchanged status writes nothing and leaves change false.
                if (status != friend.getStatus()) {
                    change = true;
                    FriendDao.getInstance().updateFriendStatus(currentUserId, otherId, status);

                    // On becoming blacklisted, a friend with old status 1 gets its circle messages
                    // reloaded, and one with old status 2 also gets a notice.
                    if (status == -1) {
                        if (friend.getStatus() == 1) {
                            removeFriendCircle(currentUserId, otherId);
                        } else if (friend.getStatus() == 2) {
                            addFriendAndRequest(currentUserId, otherId);
                        }
                    } else {
                        if (status == 1) {
                            if (friend.getStatus() == -1) {
                                // For example, moving from -1 to 1 deletes the chat and circle
                                // messages, while moving from 2 to 1 reloads circle messages and
                                // adds a notice.
                                deleteChatAndCircle(currentUserId, otherId);
                            } else if (friend.getStatus() == 2) {
                                addFriendAndRequest(currentUserId, otherId);
                            }
                        } else if (status == 2) {
                            if (friend.getStatus() == -1) {
                                deleteChatAndCircle(currentUserId, otherId);
                            } else if (friend.getStatus() == 1) {
                                // Moving from 1 to 2 drops only the chat table; circle messages
                                // stay.
                                ChatMessageDao.getInstance().deleteMessageTable(currentUserId, otherId);
                                FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
                                FriendChangeBroadcaster.sendMsgNumReset(AppUtils.getApp());
                            }
                        }
                    }

                }

            }
        }

        return change;
    }

    /**
     * Drops the pair's chat table and stored circle messages, then broadcasts so message views and
     * counts reset.
     */
    public static void deleteChatAndCircle(String currentUserId, String friendUserId) {
        ChatMessageDao.getInstance().deleteMessageTable(currentUserId, friendUserId);
        CircleMessageDao.getInstance().deleteMessage(currentUserId, friendUserId);
        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        FriendChangeBroadcaster.sendMsgNumReset(AppUtils.getApp());
    }

    /**
     * Delegates to fetchCircleMessages, which clears the stored circle messages and reloads them
     * from the server.
     */
    public static void removeFriendCircle(String currentUserId, String friendUserId) {
        fetchCircleMessages(currentUserId, friendUserId);
    }

    public static void addFriendAndRequest(String currentUserId, String friendUserId) {
        fetchCircleMessages(currentUserId, friendUserId);

        FriendDao.getInstance().addNewFriendInMsgTable(currentUserId, friendUserId);

        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());


        FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(), true, 1);
    }

    public static void fetchCircleMessages(String currentUserId, String friendUserId) {
        BaseApplication application = AppUtils.getApp();
        // Local rows are cleared before the request is sent, so if the request fails the friend
        // has no circle messages stored. Errors are swallowed by EmptyErrorListener.
        CircleMessageDao.getInstance().deleteMessage(currentUserId, friendUserId);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppUtils.getApp().accessToken);
        params.put("userId", friendUserId);

        StringJsonArrayRequest request = new StringJsonArrayRequest<>(AppUtils.getApp().getConfigManager().userCircleMessagesUrl, new EmptyErrorListener(), new FriendMessageListener(application, friendUserId, currentUserId), CircleMessage.class, params);
        request.setRetryPolicy(FastVolley.newDefaultRetryPolicy());
        AppUtils.getApp().getRequestQueue().addDefaultRequest(null, request);
    }

    /**
     * Removes the friend record, its chat table and its circle messages, then broadcasts a UI
     * refresh and a count reset.
     */
    public static void deleteFriendData(String currentUserId, String userId) {
        FriendDao.getInstance().deleteFriend(currentUserId, userId);

        ChatMessageDao.getInstance().deleteMessageTable(currentUserId, userId);

        CircleMessageDao.getInstance().deleteMessage(currentUserId, userId);

        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        FriendChangeBroadcaster.sendMsgNumReset(AppUtils.getApp());
    }

    /**
     * Circle messages are deleted only when a local friend record exists.
     */
    public static void removeCircleMessages(String currentUserId, String userId) {
        Friend friend = FriendDao.getInstance().getFriend(currentUserId, userId);
        if (friend != null) {
            CircleMessageDao.getInstance().deleteMessage(currentUserId, userId);
        }
    }

    /**
     * Only a friend with status 2 is changed: it drops to status 1 with empty content, its chat
     * table is deleted, and message and card broadcasts go out. A missing friend or any other
     * status returns at once.
     */
    public static void clearFriendContent(String currentUserId, String otherId) {
        Friend friend = FriendDao.getInstance().getFriend(currentUserId, otherId);
        if (friend == null || friend.getStatus() != 2) {
            return;
        }

        friend.setStatus(1);

        friend.setContent("");
        FriendDao.getInstance().createOrUpdateFriend(friend);

        ChatMessageDao.getInstance().deleteMessageTable(currentUserId, otherId);
        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        FriendChangeBroadcaster.sendMsgNumReset(AppUtils.getApp());
        BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
    }

    public static void deleteFriendAndNotify(String currentUserId, String userId) {
        deleteFriendData(currentUserId, userId);
        BroadcastActions.sendCardcastUpdate(AppUtils.getApp());
    }

    /**
     * Unlike addFriendAndRequest, this leaves circle messages untouched.
     */
    public static void addFriendNotice(String currentUserId, String friendUserId) {
        FriendDao.getInstance().addNewFriendInMsgTable(currentUserId, friendUserId);
        FriendChangeBroadcaster.sendMsgUiUpdate(AppUtils.getApp());
        FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(), true, 1);
    }
}
