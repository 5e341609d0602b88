/*
 * Reconnection policy registered as a listener on XmppClient. An error close sets
 * connectionDropped and starts a daemon ReconnectThread, a normal close clears the flag, and
 * network changes start or interrupt that thread. The four conditions checked by shouldReconnect
 * gate both the thread's loop and the listener notifications it triggers. A stream error with code
 * conflict is handled like a normal close, so no reconnect follows.
 */
package com.example.smackdemo.xmpp;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 自定义的重新连接的实现方式
 * 
 * 
 */
public class ReconnectionManager extends AbstractConnectionListener {

	Context context;

	private Thread reconnectThread;// 重新连接线程
	XmppClient connection;
	boolean networkActive;
	private boolean reconnectionEnabled = false; // 是否重新连接为true则开启自动重新连接功能
	/**
	 * Set by connectionClosedOnError and cleared by connectionClosed or a conflict error; it
	 * starts false, so nothing reconnects before a connection has failed.
	 */
	boolean connectionDropped = false; // 标识连接断开的时候连接丢失，是意外断开

	/**
	 * 构造方法
	 */
	public ReconnectionManager(Context context, XmppClient connection,
			boolean reconnectionEnabled, boolean networkActive) {
		this.context = context;
		this.connection = connection;
		// Registering here is what delivers connectionClosed and connectionClosedOnError to this
		// object.
		this.connection.addConnectionListener(this);
		this.reconnectionEnabled = reconnectionEnabled;
		this.networkActive = networkActive;
		Log.d("roamer", "XReconnectionManager mIsNetWorkActive:"+this.networkActive);
	}

	// 判断是否需要重新连接-----这四个参数任意一个参数为false则不需要重新连接
	final boolean shouldReconnect() {
		return connectionDropped && networkActive && !connection.isConnected()
				&& reconnectionEnabled;
	}
	/**
	 * 设置网络是否处于活动状态，是则重连，否则停止重连
	 * @param networkActive  网络状态是否激活
	 */
	public void setNetworkActive(boolean networkActive) {
		this.networkActive = networkActive;
		if (this.networkActive) {
			Log.d("roamer", "doReconnecting:"+this.connectionDropped);
			if (shouldReconnect()) {
				startReconnectionThread();
			}
		} else {
			// The interrupt only cuts short a one-second sleep; the thread's loop then ends
			// because shouldReconnect is false while the network is inactive.
			if (reconnectThread != null && reconnectThread.isAlive()) {
				reconnectThread.interrupt();
			}
		}
	}
	
	/**
	 * 开始重新连接,这个需要条件
	 */
	protected synchronized void startReconnectionThread() {
		// Synchronized together with the alive check, so two callers of this method cannot start
		// two threads at once.
		if (shouldReconnect() && (reconnectThread == null || !reconnectThread.isAlive())) {
			reconnectThread = new ReconnectThread(this);
			reconnectThread.setName("Smack XReconnectionManager");
			reconnectThread.setDaemon(true);
			reconnectThread.start();
		}
	}

	/**
	 * 重连的时候连接失败，则通知系统，这里面的shouldReconnect()为判断是否可以重新连接
	 */
	protected void notifyReconnectionFailed(Exception exception) {
		Log.d("roamer", "notifyReconnectionFailed");
		if (shouldReconnect()) {
			// Every listener on the connection is told, this manager included;
			// AbstractConnectionListener's reconnectionFailed does nothing.
			for (ConnectionListener listener : connection.getConnectionListeners()) {
				listener.reconnectionFailed(exception);
			}
		}
	}

	/**
	 * 这里通知监听程序即将进行重新连接
	 */
	protected void notifyAttemptToReconnectIn(int seconds) {
		Log.d("roamer", "notifyAttemptToReconnectIn");
		if (shouldReconnect()) {
			for (ConnectionListener listener : connection.getConnectionListeners()) {
				listener.reconnectingIn(seconds);
			}
		}
	}

	/**
	 * 表示手动进行关闭连接
	 */
	@Override
	public void connectionClosed() {
		connectionDropped = false;
	}

	/**
	 * 表示异常断开连接，需要进行重连
	 */
	@Override
	public void connectionClosedOnError(Exception e) {
		connectionDropped = true;
		// 账号冲突（conflict）引起的断开不自动重连
	      if (e instanceof XMPPException.StreamErrorException) {
	          XMPPException.StreamErrorException xe = (XMPPException.StreamErrorException) e;
	          String code = xe.getStreamError().getCode();
	          // Putting the constant first keeps a null code from throwing.
	          if ("conflict".equals(code)) {
	              Log.d("roamer","发出下线通知");
	              connectionDropped = false;
	              return;
	          }
	      }
		if (shouldReconnect()) {
			startReconnectionThread();
		}
	}

}
