package com.belrenia.bealinks.bean;

/**
 * Where the servers are: the host and ports read from the app's setting file (assets/config.properties).
 */
public class ConfigBean {

	private String serverHost;
	private int httpPort;
	/**
	 * Both ports belong to serverHost. An int field left unset reads as 0.
	 */
	private int xmppPort;

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}
}
