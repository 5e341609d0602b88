/*
 * Android service that owns the XMPP session and the three message managers built on it.
 * onStartCommand reads the login extras, rebuilds the XmppSession when it no longer matches the
 * configured host and port, and calls login. CoreConnectionListener later calls startManagers once
 * authentication succeeds. The send and room methods check for an authenticated session and the
 * needed manager before they delegate; failed chat sends report state 2 through ListenerManager.
 * Bound clients reach the instance via LocalBinder, and logout stops the service, whose onDestroy
 * releases everything.
 */
package com.belrenia.bealinks.xmpp;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.BeaconAdvertiser;

import org.jivesoftware.smack.SmackAndroid;

public class CoreService extends Service {

	private LocalBinder binder;
	/**
	 * Shared explicit intent naming this service by package and class; it is filled once in the
	 * static block and getLaunchIntent returns this same instance.
	 */
	private static final Intent launchIntent = new Intent();

	XmppSession connectionManager;
	private ReceiptManager receiptManager;
	private XMucChatManager mucChatManager;
	private XmppMessageProcessor chatManager;
	private SmackAndroid smackAndroid;
	/**
	 * Package-visible, as are password and connectionManager, because CoreConnectionListener reads
	 * them to compare the authenticated account and to log in again.
	 */
	String loginUserId;
	private String nickName;
	String password;
	private ConnectionCallback connectionListener = new CoreConnectionListener(
			this);

	static {
		AppLogger.debug(CoreService.class.getName());
		launchIntent.setComponent(new ComponentName("com.belrenia.bealinks",
				CoreService.class.getName()));
	}

	public class LocalBinder extends Binder {
		public CoreService getService() {
			return CoreService.this;
		}
	}

	public static Intent getLaunchIntent() {
		return launchIntent;
	}

	public static Intent createIntent(Context context, String loginUserId,
			String password, String nickName) {
		Intent intent = new Intent(context, CoreService.class);
		intent.putExtra("login_user_id", loginUserId);
		intent.putExtra("login_password", password);
		intent.putExtra("login_nick_name", nickName);
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		smackAndroid = SmackAndroid.init(this);
		binder = new LocalBinder();
		Log.d("Xmpp CoreService", "CoreService OnCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("Xmpp CoreService", "CoreService onBind");
		return binder;
	}

	private void initConnectionManager() {
		// The session gets connectionListener, so its connection events flow through
		// CoreConnectionListener back into this service.
		connectionManager = new XmppSession(this, connectionListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Managers are released first, while SmackAndroid is still initialised, and SmackAndroid
		// is torn down afterwards.
		releaseManagers();
		if (smackAndroid != null) {
			smackAndroid.onDestroy();
			smackAndroid = null;
		}
		Log.d("Xmpp CoreService", "CoreService onDestroy");
	}

	private void releaseManagers() {
		if (connectionManager != null) {
			connectionManager.release();
			connectionManager = null;
		}
		// Only the session gets an explicit release; the other managers are just dropped, and
		// startManagers rebuilds them on the next authentication.
		receiptManager = null;
		chatManager = null;
		mucChatManager = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AppLogger.error("Xmpp CoreServiceCoreService onStartCommand:" + flags);

		// A null intent leaves the credentials from the previous start in place.
		if (intent != null) {
			loginUserId = intent.getStringExtra("login_user_id");
			password = intent.getStringExtra("login_password");
			nickName = intent.getStringExtra("login_nick_name");
		}

		AppLogger.error("CoreService  登陆Xmpp账户为   mLoginUserId："
				+ loginUserId);

		// 在设置里面修改服务器后。若服务器地址和端口号发生改变，那么释放 ConnectionManager
		if (connectionManager != null) {
			String serverName = AppUtils.getApp().getConfig().xmppHost;
			int port = AppUtils.getApp().getConfig().xmppPort;
			// A session is treated as stale when getUserName() is null, its port is 0, or either
			// value differs from xmppHost or xmppPort. For example, configured port 5222 against a
			// session on 5223 releases it, and a fresh session is created below.
			if (connectionManager.getUserName() == null
					|| connectionManager.getPort() == 0
					|| !connectionManager.getUserName().equals(serverName)
					|| connectionManager.getPort() != port) {
				releaseManagers();
				AppLogger.error("CoreService 重新创建ConnectionManager");
			}
		}

		if (connectionManager == null) {
			initConnectionManager();
		}

		// Without both an id and a password, the session is created but no login is attempted.
		if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(password)) {
			connectionManager.login(loginUserId, password);
		}
		// START_NOT_STICKY: if the process is killed, Android does not restart the service until
		// another start request arrives.
		return START_NOT_STICKY;
	}

	public boolean isConnected() {
		return connectionManager != null && connectionManager.isAuthenticated();
	}

	public void logout() {
		AppLogger.error("CoreService Xmpp登出");
		if (connectionManager != null) {
			connectionManager.disconnect();
		}
		// Advertising failures are printed and swallowed, so stopSelf still runs.
		try {
			BeaconAdvertiser.getInstance().stopAdvertising();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
	}

	/**
	 * Called by CoreConnectionListener after authentication. On a repeat authentication, existing
	 * managers are refreshed for the current user rather than recreated, and activate runs once
	 * all three exist.
	 */
	final void startManagers() {
		if (isConnected()) {
			if (receiptManager == null) {
				receiptManager = new ReceiptManager(
						connectionManager.getConnection());
			} else {
				receiptManager.refreshUser();
			}

			if (chatManager == null) {
				chatManager = new XmppMessageProcessor(this,
						connectionManager.getConnection());
			} else {
				chatManager.refreshUserName();
			}
			if (mucChatManager == null) {
				mucChatManager = new XMucChatManager(this,
						connectionManager.getConnection());
			} else {
				mucChatManager.refreshUser();
			}
			connectionManager.activate();
		}
	}

	// chat manager.

	public void sendChatMessage(String user, ChatMessage message) {
		if (chatManager == null) {
			AppLogger.debug("Xmpp CoreServicemXChatManager==null");
		}
		if (!isConnected()) {
			AppLogger.debug("Xmpp CoreService isAuthenticated==false");
		}
		if (receiptManager == null) {
			AppLogger.debug("Xmpp CoreService mReceiptManager==null");
		}
		// The pending receipt is registered before the message goes out, so its 20-second timer
		// starts at send time. Otherwise the message id is reported with state 2 for this user and
		// peer.
		if (chatManager != null && isConnected() && receiptManager != null) {
			receiptManager.trackReceipt(user, message,
					ReceiptManager.SendType.NORMAL);
			chatManager.sendChatMessage(user, message);
		} else {
			// 不能向服务器发送消息
			ListenerManager.getInstance().updateMessageSendState2(
					loginUserId, user, message.get_id(), 2);
		}
	}

	public void sendNewFriendMessage(String user, NewFriendMessage message) {
		// Same gate as sendChatMessage, but on failure the friend request itself is reported with
		// state 2.
		if (chatManager != null && isConnected() && receiptManager != null) {
			receiptManager.trackReceipt(user, message, ReceiptManager.SendType.PUSH_NEW_FRIEND);
			chatManager.sendNewFriendMessage(user, message);
		} else {
			// 不能向服务器发送消息
			ListenerManager.getInstance().notifyNewFriendRequest(user, message, 2);
		}
	}

	// muc chat manager.

	public boolean isMucReady() {
		// Unless this holds, the room methods below do nothing, and queryRoom returns null.
		return isConnected() && mucChatManager != null;
	}

	public String queryRoom(String userid, String jid, String name,
			String password) {
		if (isMucReady()) {
			return mucChatManager.queryRoom(userid, jid, name, password);
		} else {
			return null;
		}
	}

	public void sendMucMessage(String roomJid, String userName, String body) {
		if (isMucReady()) {
			mucChatManager.sendMucMessage(roomJid, userName, body);
		}
	}

	public void sendMucChatMessage(String roomJid, ChatMessage message) {
		if (mucChatManager == null) {
			AppLogger.error("CoreService mXMucChatManager==null");
		}
		if (!isConnected()) {
			AppLogger.error("CoreService isAuthenticated==false");
		}
		if (receiptManager == null) {
			AppLogger.error("CoreService mReceiptManager==null");
		}
		// The room JID serves as the receipt target, and on failure state 2 is reported against
		// the room JID.
		if (mucChatManager != null && isConnected() && receiptManager != null) {
			receiptManager.trackReceipt(roomJid, message,
					ReceiptManager.SendType.NORMAL);
			mucChatManager.sendChatMessage(roomJid, message);
		} else {
			// 不能向服务器发送消息
			ListenerManager.getInstance().updateMessageSendState2(
					loginUserId, roomJid, message.get_id(), 2);
		}
	}

	public void joinRoom(MucRoom room, String password) {
		if (isMucReady()) {
			mucChatManager.joinRoom(room, password);
		}
	}

	public void sendRoomCommand(String roomJid, String fromUserId,
			int dateSecond) {
		if (isMucReady()) {
			mucChatManager
					.sendRoomCommand(roomJid, fromUserId, dateSecond);
		}
	}

}
