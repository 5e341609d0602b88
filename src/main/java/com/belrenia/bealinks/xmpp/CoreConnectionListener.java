/*
 * Turns XMPP session callbacks into CoreService actions and into status codes sent through
 * ListenerManager.notifyUnreadCount: 1 after an error or disconnect, 2 while reconnecting, and 3
 * once connected or authenticated. Authentication is the one callback that drives the service. It
 * compares the bound account with the one the service was started for, and then either logs in
 * again or starts the message managers.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;

import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.util.AppLogger;

class CoreConnectionListener implements ConnectionCallback {
	final CoreService service;

	CoreConnectionListener(CoreService service) {
		this.service = service;
	}

	@Override
	public void onError(Exception e) {
		AppLogger.error("CoreService 连接异常断开");
		ListenerManager.getInstance().notifyUnreadCount(1);
	}

	@Override
	public void onDisconnected() {
		AppLogger.error("CoreService 连接断开");
		ListenerManager.getInstance().notifyUnreadCount(1);// 状态为断开
	}

	@Override
	public void onConnected(XMPPConnection con) {
		AppLogger.error("CoreService Xmpp已经连接");
		ListenerManager.getInstance().notifyUnreadCount(3);// 状态为连接
	}

	@Override
	public void onAuthenticated(XMPPConnection con) {
		AppLogger.error("CoreService Xmpp已经认证");
		// parseName keeps only the local part of the full JID, so u1001@host/res yields u1001,
		// which is the form stored in loginUserId.
		String currentLoginUserName = StringUtils.parseName(con.getUser());
		if (!currentLoginUserName.equals(service.loginUserId)) {
			AppLogger.error("CoreService Xmpp登陆账号不匹配，重新登陆");
			service.connectionManager.login(service.loginUserId,
					service.password);
		} else {
			service.startManagers();
			ListenerManager.getInstance().notifyUnreadCount(3);// 认证成功
		}
	}

	@Override
	public void onReconnecting() {
		AppLogger.error("CoreService Xmpp登录中");
		ListenerManager.getInstance().notifyUnreadCount(2);// 状态为连接中
	}
}
