package com.belrenia.bealinks.volley;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * Posts form parameters and reads the reply's envelope, with its data as a list of the given class.
 * A reply that cannot be read reaches the listener as null.
 */
public class StringJsonArrayRequest<T> extends StringJsonRequest<ArrayResult<T>> {

	public interface Listener<T> {
		void onResponse(ArrayResult<T> result);
	}

	private final Listener<T> listener;
	private final Class<T> dataClass;

	public StringJsonArrayRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
			Class<T> dataClass, Map<String, ?> params) {
		super(url, errorListener, params);
		this.listener = listener;
		this.dataClass = dataClass;
	}

	@Override
	ArrayResult<T> parse(JSONObject reply) {
		ArrayResult<T> result = new ArrayResult<T>();
		// Void means only the envelope is wanted; a missing data array leaves data null instead of
		// failing.
		if (dataClass != Void.class && reply.getJSONArray("data") != null) {
			result.setData(reply.getJSONArray("data").toJavaList(dataClass));
		}
		return result;
	}

	@Override
	protected void deliverResponse(ArrayResult<T> response) {
		// response is null for an unreadable reply, so listeners must check before use.
		listener.onResponse(response);
	}
}
