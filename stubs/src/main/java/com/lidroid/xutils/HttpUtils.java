// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: HTTP requests over
// java.net.HttpURLConnection. sendSync answers on the calling thread; send runs the request on the
// instance's thread pool and calls the callback on the main thread. A status outside 2xx is a
// failure (HttpException with the status and the response body); the body text is the result.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private int connectTimeout = 15000;
	private int readTimeout = 15000;
	private String responseCharset = "UTF-8";
	private int threadPoolSize = 3;
	private ExecutorService executor;

	/**
	 * This stand-in keeps no response cache, which is what the callers ask for (expiry 0).
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	/**
	 * This stand-in keeps no response cache, which is what the callers ask for (expiry 0).
	 */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	/**
	 * Number of threads that run the requests of send.
	 */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.responseCharset = charset;
		return this;
	}

	/** connect timeout in ms */
	public HttpUtils configTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	/** read timeout in ms */
	public HttpUtils configSoTimeout(int timeout) {
		this.readTimeout = timeout;
		return this;
	}

	/**
	 * Sends the request on the calling thread.
	 *
	 * @return the answer, whose status is 2xx
	 * @throws HttpException for any other status (code = status, message = body) or when no answer came
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params.appendQueryString(url)).openConnection();
			conn.setRequestMethod(method.toString());
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(false);
			params.writeTo(conn, method == HttpMethod.POST || method == HttpMethod.PUT);
			int status = conn.getResponseCode();
			ResponseStream stream = new ResponseStream(conn, status, responseCharset);
			if (status < 200 || status >= 300) {
				String body = stream.readString();
				throw new HttpException(status, body.length() > 0 ? body : conn.getResponseMessage());
			}
			return stream;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * Sends the request in the background; the callback gets the body text (T is String) or the
	 * failure, on the main thread.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// Unlike xUtils, this returns no HttpHandler to cancel the request with. Only onSuccess or
		// onFailure is ever called, never onStart or onLoading.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				HttpException failure;
				try {
					@SuppressWarnings("unchecked")
					final T result = (T) sendSync(method, url, params).readString();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
					return;
				} catch (HttpException e) {
					failure = e;
				} catch (IOException e) {
					failure = new HttpException(e);
				}
				final HttpException error = failure;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, error.getMessage());
					}
				});
			}
		});
	}

	private synchronized ExecutorService getExecutor() {
		if (executor == null) {
			ThreadPoolExecutor pool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread thread = new Thread(r, "HttpUtils");
							thread.setDaemon(true);
							return thread;
						}
					});
			pool.allowCoreThreadTimeOut(true);
			executor = pool;
		}
		return executor;
	}
}
