/*
 * Central hub that keeps listener lists for chat, unread-count, friend-state, new-friend, party
 * and beacon events. It turns each notify call into a Runnable posted to a main-looper Handler, so
 * callbacks run on the UI thread whichever thread calls notify. The task classes in this package
 * read the package-private lists directly when they run, so they see the listeners registered at
 * run time, not at post time. Several notify methods skip posting when their list is empty, while
 * the chat, party and new-friend message methods always post because their tasks also write the
 * database and broadcast. showNotification, isAppInForeground and createChatIntent serve the chat
 * message tasks.
 */
package com.belrenia.bealinks.listener;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.j256.ormlite.stmt.PreparedQuery;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.listener.callback.ClientCallback;
import com.belrenia.bealinks.listener.callback.NewFriendListener;
import com.belrenia.bealinks.listener.callback.PartyListener;
import com.belrenia.bealinks.listener.callback.ValueListener;
import com.belrenia.bealinks.ui.message.ChatActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.ui.message.NewFriendActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListenerManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ListenerManager instance;

	/**
	 * These lists are package-private so the tasks can iterate them directly. Duplicates are
	 * allowed, so adding the same listener twice makes it called twice, and each remove drops only
	 * one occurrence.
	 */
	List<ChatListener> chatMessageListeners = new ArrayList<ChatListener>();
	List<ValueListener> unreadCountListeners = new ArrayList<ValueListener>();
	List<ClientCallback> friendStateListeners = new ArrayList<ClientCallback>();
	List<NewFriendListener> newFriendListeners = new ArrayList<NewFriendListener>();
	List<PartyListener> partyMessageListeners = new ArrayList<PartyListener>();

	List<BeaconScanListener> beaconListeners = new ArrayList<>();

	/**
	 * Bound to the main looper, so every posted task runs on the UI thread in the order it was
	 * posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private ListenerManager() {
	}

	public static final ListenerManager getInstance() {
		if (instance == null)
			instance = new ListenerManager();
		return instance;
	}

	public void addChatMessageListener(ChatListener listener) {
		chatMessageListeners.add(listener);
	}

	public void removeChatMessageListener(ChatListener listener) {
		chatMessageListeners.remove(listener);
	}

	public void addUnreadCountListener(ValueListener listener) {
		unreadCountListeners.add(listener);
	}

	public void removeUnreadCountListener(ValueListener listener) {
		unreadCountListeners.remove(listener);
	}

	public void addFriendStateListener(ClientCallback listener) {
		friendStateListeners.add(listener);
	}

	public void removeFriendStateListener(ClientCallback listener) {
		friendStateListeners.remove(listener);
	}

	public void addNewFriendListener(NewFriendListener listener) {
		newFriendListeners.add(listener);
	}

	public void removeNewFriendListener(NewFriendListener listener) {
		newFriendListeners.remove(listener);
	}

	public void addBeaconListener(BeaconScanListener listener){
		beaconListeners.add(listener);
	}
	public void removeBeaconListener(BeaconScanListener listener){
		beaconListeners.remove(listener);
	}

	/**
	 * The emptiness check happens at call time. A listener added between posting and running still
	 * receives the value, and one removed in between does not.
	 */
	public void notifyUnreadCount(int unreadCount) {
		if (unreadCountListeners.size() > 0)
			handler.post(new UnreadCountTask(this,unreadCount));
	}

	public void notifyChatMessageUnread(String ownerId, String friendId,
										ChatMessage chatMessage, boolean group) {
		// Always posts, because the task can show a notification, mark the chat unread and
		// broadcast even when no listener is registered.
		handler.post(new ChatMessageUnreadTask(this,chatMessage,friendId,group,ownerId));
	}

	public void notifyChatMessage(String ownerId, String friendId,
			ChatMessage chatMessage, boolean group) {
		handler.post(new ChatMessageNotifyTask(this,chatMessage,friendId,group,ownerId));
	}

	public void updateMessageSendState2(String ownerId, String friendId,
			int messageId, int status2) {
		// The database is always updated; listeners are told only when one is registered.
		AppLogger.debug("刷新一条信息记录。"+status2);
		ChatMessageDao.getInstance().updateMessageSendState(ownerId,
				friendId, messageId, status2);
		if (chatMessageListeners.size() > 0) {
			// The task takes the state before the message id, the reverse of this method's
			// parameter order.
			handler.post(new MessageSendStateTask(this,status2,messageId));
		}
	}

	public void notifyPartyMessage(String ownerId, PartyMessage partyMessage,
			boolean status) {
		// Always posts, because the task can mark a chat unread and always broadcasts a UI
		// refresh.
		handler.post(new PartyMessageTask(this,partyMessage,ownerId));
	}

	public void notifyNewFriendMessage(String ownerId,
			NewFriendMessage newFriendMessage, boolean group) {
		// Always posts, because the task broadcasts a UI refresh even when no new-friend listener
		// is registered.
		handler.post(new NewFriendMessageTask(this,newFriendMessage,group,ownerId));
	}

	public void notifyNewFriendRequest(String ownerId, NewFriendMessage message,
			int status) {
		if (newFriendListeners.size() > 0)
			handler.post(new NewFriendRequestTask(this,ownerId,message,status));
	}

	public void notifyFriendAdded(String friendId) {
		if (friendStateListeners.size() > 0)
			handler.post(new FriendAddedTask(this,friendId));
	}

	public void notifyFriendRemoved(String friendId) {
		if (friendStateListeners.size() > 0)
			handler.post(new FriendRemovedTask(this,friendId));
	}

	public void notifyFriendInfoChanged(String friendId, String oldDetail,
			String newDetail) {
		if (friendStateListeners.size() > 0)
			handler.post(new FriendInfoTask(this,friendId,oldDetail,newDetail));
	}

	public void notifyFriendStatusChanged(String friendId, int status) {
		if (friendStateListeners.size() > 0)
			handler.post(new FriendStatusTask(this,friendId,status));
	}

	//发出新消息提示
	void showNotification(String content, String tickerText, String uid,
			String chatFriend) {
		// Builds a custom-layout notification whose title is the sender name and whose body is the
		// content. Tapping it opens the screen chosen by createChatIntent.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) AppUtils
				.getApp().getSystemService(ns);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(AppUtils.getApp());
		RemoteViews contentView = new RemoteViews(
				AppUtils.getPackageName2(),
				R.layout.view_custom);
		contentView.setImageViewResource(R.id.custom_icon,
				R.drawable.notification_icon);
		contentView.setTextViewText(R.id.tv_custom_title, tickerText);
		contentView.setTextViewText(R.id.tv_custom_content, content);

		Intent notificationIntent = createChatIntent(uid, chatFriend);

		// createChatIntent returns null when no friend row matches or the query fails. An empty
		// Intent keeps the PendingIntent buildable.
		if (notificationIntent == null)
			notificationIntent = new Intent();
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces the earlier pending intent, so a tap
		// carries the newest chat's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppUtils.getApp(), 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		builder.setContent(contentView).setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis())
				.setTicker(tickerText + ":" + content).setPriority(0).setOngoing(false)
				.setSmallIcon(R.drawable.notification_icon).setAutoCancel(true);
		Notification notification = builder.build();
		// Sound and lights use system defaults, and vibration is not requested.
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		// The custom layout is set on the built Notification as well as through the builder.
		notification.contentView = contentView;
		// The fixed id 0 means each new message replaces the previous notification instead of
		// stacking.
		mNotificationManager.notify(0, notification);
	}

	// true when the app's process is not in the foreground or the screen is locked
	final boolean isAppInForeground() {
		// Stays false when no running process name starts with the package name, or when the
		// ActivityManager is unavailable.
		boolean isTopActivity = false;
		String pkn = AppUtils.getPackageName2();
		AppLogger.debug("packageName" + pkn);
		ActivityManager am = null;
		am = (ActivityManager) AppUtils.getApp().getSystemService(
				Context.ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager) AppUtils
				.getApp().getSystemService(Context.KEYGUARD_SERVICE);
		if (am != null) {
			List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			for (RunningAppProcessInfo appProcess : appProcesses) {
				// startsWith also matches the app's other processes whose names extend the package
				// name. The first match decides the result.
				if (appProcess.processName.startsWith(pkn)) {
					isTopActivity = true;
					// Any importance other than FOREGROUND or VISIBLE counts as background, so a
					// cached process, for example, makes the method return true.
					boolean isBackground = (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE);
					// True while the lock screen restricts input, which also makes the method
					// return true even when the app is visible.
					boolean isLockedState = km.inKeyguardRestrictedInputMode();
					if (isBackground || isLockedState) {
						isTopActivity = true;
					} else {
						isTopActivity = false;
					}
					break;
				}
			}
		}
		return isTopActivity;
	}

	private Intent createChatIntent(String ownerId, String friendId) {
		Intent intent = null;
		// Every call broadcasts a count update with false and 1 before the lookup, including calls
		// that end up returning null.
		FriendChangeBroadcaster.sendMsgNumUpdate(AppUtils.getApp(),
				false, 1);
		try {
			// Selects Friend rows matching both the owner id and the friend id through ORMLite.
			// Only the first row returned is used.
			PreparedQuery<Friend> queryBuilder = FriendDao
					.getInstance()
					.friendDao
					.queryBuilder()
					.where()
					.eq("ownerId", ownerId)
					.and()
					.eq("userId",
							friendId).prepare();
			List<Friend> friends = FriendDao
					.getInstance().friendDao.query(queryBuilder);

			if (friends != null && friends.size() > 0) {
				Friend friend = friends.get(0);
				// Room flag 0 opens a one-to-one screen. Any other value opens the group chat
				// screen with the id, nickname and a group flag as extras.
				if (friend.getRoomFlag() == 0) {
					// The fixed id 10001 opens NewFriendActivity instead of a chat.
					if (friend.getUserId().equals("10001")) {
						intent = new Intent(AppUtils.getApp(),
								NewFriendActivity.class);
					} else {
						intent = new Intent(AppUtils.getApp(),
								ChatActivity.class);
						intent.putExtra("friend", friend);
					}
				} else {
					intent = new Intent(AppUtils.getApp(),
							MucChatActivity.class);
					intent.putExtra("userId", friend.getUserId());
					intent.putExtra("nickName", friend.getNickName());
					intent.putExtra("isGroupChat", true);
				}
			} else {
				intent = null;
			}
		} catch (SQLException e) {
			// On a query failure, the stack trace is printed and null is returned, so
			// showNotification falls back to an empty Intent.
			e.printStackTrace();
		}

		return intent;
	}

	public void notifyBeaconsFound(List<BeaconInfo> beacons) {
		// Posts only when at least one beacon listener is registered at call time. The same check
		// guards the lost, cleared and updated variants below.
		if (beaconListeners != null && beaconListeners.size() != 0){
			handler.post(new BeaconFoundTask(this,beacons));
		}
	}

	public void notifyBeaconsLost(List<BeaconInfo> beacons) {
		if (beaconListeners != null && beaconListeners.size() != 0){
			handler.post(new BeaconLostTask(this,beacons));
		}
	}

	public void notifyBeaconsCleared() {
		if (beaconListeners != null && beaconListeners.size() != 0){
			handler.post(new BeaconClearedTask(this));
		}
	}

	public void notifyBeaconsUpdated(List<BeaconInfo> beacons) {
		if (beaconListeners != null && beaconListeners.size() != 0){
			handler.post(new BeaconUpdatedTask(this,beacons));
		}
	}
}
