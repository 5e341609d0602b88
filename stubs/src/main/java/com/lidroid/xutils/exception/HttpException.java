// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: failure of an HttpUtils
// request. For a non-2xx answer the code is the HTTP status and the message is the response body;
// when no answer came (connection or I/O error) the code is 0.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
