// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: the answer handed to
// RequestCallBack.onSuccess; result is the response body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the body here. The xUtils ResponseInfo also carries the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
