// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: only the HTTP verb
// enum the callers name as HttpRequest.HttpMethod; toString() gives the verb ("GET", ...).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Four verbs only, where the xUtils enum also has HEAD, OPTIONS, TRACE and more.
	 */
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}
}
