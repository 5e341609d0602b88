/*
 * Background loop that counts down one second at a time and then calls connect on the manager's
 * connection, repeating while shouldReconnect holds; every second and every failure is reported
 * through the manager.
 */
package com.example.smackdemo.xmpp;

import java.util.Random;

/**
 * 重新连接的线程
 * 
 */
class ReconnectThread extends Thread {

	final ReconnectionManager manager;

	/**
	 * Random base between 5 and 15 seconds, because nextInt(11) yields 0 to 10.
	 */
	private int baseDelay = 5 + (new Random()).nextInt(11);

	private int attemptCount = 0;

	ReconnectThread(ReconnectionManager manager) {
		this.manager = manager;
	}

	// 重新连接一次的时间间隔
	private int nextDelay() {
		// Attempts 1 to 7 wait baseDelay, attempts 8 to 13 wait six times as long, and later
		// attempts thirty times as long; for example, a base of 10 gives 10, then 60, then 300
		// seconds.
		attemptCount++;
		if (attemptCount > 13)
			return 6 * 5 * baseDelay;
		if (attemptCount > 7)
			return 6 * baseDelay;
		return baseDelay;
	}

	public void run() {
		while (manager.shouldReconnect()) {
			int remainingSeconds = nextDelay();
			while (manager.shouldReconnect() && remainingSeconds > 0) {
				try {
					Thread.sleep(1000L);
					--remainingSeconds;
					manager.notifyAttemptToReconnectIn(remainingSeconds);
				} catch (InterruptedException e) {
					manager.notifyReconnectionFailed(e);
				}
			}

			try {
				if (manager.shouldReconnect()) {
					manager.connection.connect();
				}
			} catch (Exception e) {
				manager.notifyReconnectionFailed(e);
			}
		}

	}

}
