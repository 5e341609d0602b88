// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: an answer of
// HttpUtils.sendSync over an open HttpURLConnection; readString() reads the body (the error body
// for a failed status) in the response charset and closes the connection.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private final HttpURLConnection connection;
	private final int statusCode;
	private final String charset;

	public ResponseStream(HttpURLConnection connection, int statusCode, String charset) {
		this.connection = connection;
		this.statusCode = statusCode;
		this.charset = charset;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String readString() throws IOException {
		try {
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return "";
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toString(charset);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
