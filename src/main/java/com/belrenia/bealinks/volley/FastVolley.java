package com.belrenia.bealinks.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's request queue. Each request is tagged with its owner's tag (and its own tag after it, if
 * it has one), so an owner can cancel all of its requests, or one kind of them.
 */
public class FastVolley extends RequestQueue {

	public FastVolley(Context context) {
		// Responses are cached on disk in a "volley" folder under the app's cache directory.
		super(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
	}

	/**
	 * No retries: a form request such as a login or a registration must not reach the server twice.
	 */
	public static RetryPolicy newDefaultRetryPolicy() {
		// Each attempt waits at most 15000 ms.
		return new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	public void addDefaultRequest(String tag, Request<?> request) {
		Object ownTag = request.getTag();
		// Example: owner tag "1a@" and own tag 7 give "1a@7".
		request.setTag(ownTag == null ? tag : tag + ownTag);
		request.setRetryPolicy(newDefaultRetryPolicy());
		add(request);
	}

	public void cancelAll(final String tag) {
		cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Prefix match: drops every request of the owner, including those with their own
				// tag.
				return request.getTag() != null && request.getTag().toString().startsWith(tag);
			}
		});
	}

	public void cancelAll(String tag, Object ownTag) {
		// Exact match on owner tag plus own tag, built as in addDefaultRequest.
		final String fullTag = tag + ownTag;
		cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return fullTag.equals(request.getTag());
			}
		});
	}
}
