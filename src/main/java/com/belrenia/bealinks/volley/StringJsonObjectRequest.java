package com.belrenia.bealinks.volley;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * Posts form parameters and reads the reply's envelope, with its data as one object of the given
 * class. A reply that cannot be read reaches the listener as null.
 */
public class StringJsonObjectRequest<T> extends StringJsonRequest<ObjectResult<T>> {

	public interface Listener<T> {
		void onResponse(ObjectResult<T> result);
	}

	private final Listener<T> listener;
	private final Class<T> dataClass;

	public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
			Class<T> dataClass, Map<String, ?> params) {
		super(url, errorListener, params);
		this.listener = listener;
		this.dataClass = dataClass;
	}

	@Override
	ObjectResult<T> parse(JSONObject reply) {
		ObjectResult<T> result = new ObjectResult<T>();
		// Void skips the data. A missing data key gives null, and data that cannot be converted
		// makes the whole result null.
		if (dataClass != Void.class) {
			result.setData(reply.getObject("data", dataClass));
		}
		return result;
	}

	@Override
	protected void deliverResponse(ObjectResult<T> response) {
		listener.onResponse(response);
	}
}
